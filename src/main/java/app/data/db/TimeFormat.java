/*
 * Formats epoch milliseconds as text, either statically for the current time or for the stored
 * millis of an instance with any SimpleDateFormat pattern.
 */
package app.data.db;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeFormat {
    private long millis;
    private Date date;

    public TimeFormat() {
        this(System.currentTimeMillis());
    }

    public TimeFormat(long millis) {
        this.millis = millis;
    }

    /*
    * 获取当前时间*/
    public static String currentTimeText(){
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String created_at = format.format(date);
        return created_at;
    }

    /**
     * hh is the 12-hour field, so formatMillisWithPeriod adds the period word to tell morning from
     * afternoon.
     */
    private static SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy/MM/dd hh:mm");


    public static String formatMillisWithPeriod(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        String text = FORMATTER.format(c.getTime());
        // Example: 14:30 formats as 02:30, and the space before the time becomes a space plus the
        // afternoon word.
        text = text.replace(" ", c.get(Calendar.AM_PM) == Calendar.AM ? " 上午" : " 下午");
        return text;
    }

    //按给定格式格式化时间
    public String format2(String pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        // Reuses one Date per instance and resets it to millis on each call.
        if (this.date == null) {
            this.date = new Date(millis);
        } else {
            date.setTime(millis);
        }
        return fmt.format(this.date);
    }

    @Override
    public String toString() {
        return format2("yyyy-MM-dd HH:mm:ss");
    }
}
