/*
 * Holds one expert application record read by Gson, which fills the fields by matching their names
 * to the JSON keys. ExpertInfoActivity reads its id, state and remarks; remarks itself holds a
 * nested ExpertInfo JSON string.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia;

/**
 * @description 该类用来与后台返回的json数据进行对接
 */
public class ExpertApplyInfo {


    private int apply_id;

    private String apply_user_id;

    private String remarks;

    /**
     * These codes must match ExpertInfoActivity's UNCHECKED, PASSED, REFUSED and CANCELED
     * constants; if the key is absent, state stays 0 and reads as unchecked.
     */
    private int state;// 0 未审核 1通过  2未通过 -1用户已取消

    private int apply_time;

    private String gb_code;


    public int getApply_id() {
        return apply_id;
    }

    public int getApply_time() {
        return apply_time;
    }

    public int getState() {
        return state;
    }

    public String getApply_user_id() {
        return apply_user_id;
    }

    public String getGb_code() {
        return gb_code;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public void setApply_time(int apply_time) {
        this.apply_time = apply_time;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setApply_user_id(String apply_user_id) {
        this.apply_user_id = apply_user_id;
    }

    public void setGb_code(String gb_code) {
        this.gb_code = gb_code;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
