/*
 * Holds order-status and pay-type codes, and turns a status code into a map with the display label
 * under "StatusStr" and a color resource id under "StatusTextColor".
 */
package com.neusoft.si.inspay.global;

import com.neusoft.ihrss.R;

import java.util.HashMap;
import java.util.Map;

public class StatusVar {
    public static final int WHOLE_UNPAID  = 0;
    public static final int WHOLE_PAID    = 1;
    public static final int WHOLE_SUCCESS = 2;
    public static final int WHOLE_FAILED  = 3;
    public static final int WHOLE_REFUND  = 4;
    public static final int WHOLE_CANCEL  = 5;

    public static final int PAY_WX = 0;
    public static final int PAY_ZFB = 1;
    public static final int PAY_YL = 2;

    /**
     * Callers read the two values by those exact keys and must cast them back from Object: the
     * label to String and the color to Integer.
     */
    public static Map<String, Object> parseStatusStr(int status) {
        String statusStr = "";
        int statusColor;
        Map<String, Object> res = new HashMap<>();
        switch (status) {
            case WHOLE_UNPAID:
                statusStr = "待付款";
                // Only the unpaid status gets the unpay color; every other case, default included,
                // uses the paid color.
                statusColor = R.color.color_order_status_unpay;
                break;
            case WHOLE_PAID:
                statusStr = "已付款";
                statusColor = R.color.color_order_status_paid;
                break;
            case WHOLE_SUCCESS:
                statusStr = "已缴费";
                statusColor = R.color.color_order_status_paid;
                break;
            case WHOLE_FAILED:
                statusStr = "正在退款";
                statusColor = R.color.color_order_status_paid;
                break;
            case WHOLE_REFUND:
                statusStr = "已退款";
                statusColor = R.color.color_order_status_paid;
                break;
            case WHOLE_CANCEL:
                statusStr = "已取消";
                statusColor = R.color.color_order_status_paid;
                break;
            // A code outside 0 to 5, such as 6 or -1, yields an empty label with the paid color.
            default:
                statusColor = R.color.color_order_status_paid;
        }
        res.put("StatusStr", statusStr);
        res.put("StatusTextColor", statusColor);
        return res;
    }

}
