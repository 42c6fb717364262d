/*
 * Renders each Faq as a row showing only its question text. Recycled row views are reused through
 * a holder stored in the view's tag, so the title TextView is looked up once per inflated row.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.faq;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;
import com.example.cugxy.vegetationresearch2.logic.entity.Faq;

import java.util.List;

public class FaqAdapter extends BaseListAdapter<Faq>
{
    public FaqAdapter(Activity activity, List<Faq> list)
    {
        super(list, activity);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaqItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.faq_itemview, null);
            viewHolder = new FaqItemViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.faq_itemview_title);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row was inflated by this method, so its tag holds the FaqItemViewHolder
            // set above.
            viewHolder = (FaqItemViewHolder) convertView.getTag();
        }
        Faq faq = getItem(position);
        viewHolder.titleView.setText(faq.getQuestion());
        return convertView;
    }
    static class FaqItemViewHolder {
        TextView titleView;
    }
}
