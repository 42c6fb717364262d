/*
 * Binds users into ranked list rows that show avatar, username and score. The rank comes only from
 * list position, so the ranking follows the list's order. Rows are recycled through a holder, and
 * each bind sets either the rank icon or the rank number, along with their visibilities, for that
 * row.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import java.util.List;

public class UserListAdapter extends BaseListAdapter<User> {


    public UserListAdapter(LayoutInflater inflater, List<User> list) {
        super(list, inflater);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_list_item, null);
            holder = new UserHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.usernameText = (TextView) convertView.findViewById(R.id.username_text);
            holder.scoresText = (TextView) convertView.findViewById(R.id.scores_text);
            holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_icon);
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }

        final User user = getItem(position);

        // A null avatar bitmap falls back to the default image, which also replaces any avatar
        // left on a recycled row.
        Bitmap bitmap = user.getmAvatarImgData();
        if (bitmap != null) {
            holder.avatarImage.setImageBitmap(bitmap);
        } else {
            holder.avatarImage.setImageResource(R.mipmap.ic_default_avatar_64);
        }

        holder.usernameText.setText(user.getmUserName());

        holder.scoresText.setText(String.valueOf(user.getmScores()));

        // The first three positions show medal icons instead of a number; every later position
        // shows its position plus one, so position 3 shows "4".
        if (position < 3) { // Rank1-3

            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);

            if( position == 0) {
                holder.rankIcon.setImageResource(R.mipmap.no1_icon);
            }
            else if( position == 1) {
                holder.rankIcon.setImageResource(R.mipmap.no2_icon);
            }
            else if( position == 2) {
                holder.rankIcon.setImageResource(R.mipmap.no3_icon);
            }else{
                return convertView;
            }

        } else {

            // Visibilities are flipped back only when rankText is hidden, as after a top-three
            // binding of this recycled row.
            if(holder.rankText.getVisibility() == View.GONE) {

                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankIcon.setVisibility(View.GONE);
            }

            holder.rankText.setText(String.valueOf(position + 1));
        }

        return convertView;
    }

    static class UserHolder {

        ImageView avatarImage;
        TextView usernameText;
        TextView scoresText;
        TextView rankText;
        ImageView rankIcon;

    }
}
