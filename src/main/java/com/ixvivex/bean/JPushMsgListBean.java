/*
 * Plain holder of nine String fields, each with a getter and a setter and no checks; only the
 * default constructor exists, so every field starts null until set.
 */
package com.ixvivex.bean;

public class JPushMsgListBean {
    private String J_SendTy;
    private String J_Type;
    private String J_Title;
    private String J_Content;
    private String J_Extras;
    /**
     * Held as a String with no parsing, so any date handling or ordering is left to the caller.
     */
    private String J_SendTime;
    private String J_ShowType;
    private String Id;
    private String J_State;

    public String getJ_SendTy() {
        return J_SendTy;
    }

    /**
     * The parameter differs from the field only by case, which is what lets the bare assignment
     * reach the field; giving the parameter the field's exact name would assign it to itself and
     * leave the field unchanged.
     */
    public void setJ_SendTy(String j_SendTy) {
        J_SendTy = j_SendTy;
    }

    public String getJ_Type() {
        return J_Type;
    }

    public void setJ_Type(String j_Type) {
        J_Type = j_Type;
    }

    public String getJ_Title() {
        return J_Title;
    }

    public void setJ_Title(String j_Title) {
        J_Title = j_Title;
    }

    public String getJ_Content() {
        return J_Content;
    }

    public void setJ_Content(String j_Content) {
        J_Content = j_Content;
    }

    public String getJ_Extras() {
        return J_Extras;
    }

    public void setJ_Extras(String j_Extras) {
        J_Extras = j_Extras;
    }

    public String getJ_SendTime() {
        return J_SendTime;
    }

    public void setJ_SendTime(String j_SendTime) {
        J_SendTime = j_SendTime;
    }

    public String getJ_ShowType() {
        return J_ShowType;
    }

    public void setJ_ShowType(String j_ShowType) {
        J_ShowType = j_ShowType;
    }

    public String getId() {
        return Id;
    }

    /**
     * The same case-only distinction applies here, between id and Id.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getJ_State() {
        return J_State;
    }

    public void setJ_State(String j_State) {
        J_State = j_State;
    }
}
