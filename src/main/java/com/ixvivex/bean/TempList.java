/*
 * Keeps process-wide state in static fields: a url string and three lists, with helpers to read,
 * replace, append to and empty two of them.
 */
package com.ixvivex.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时的全局变量
 *
 */
public class TempList {

    public static String url;

    /**
     * Static and shared, so every caller sees the same list until setList swaps in another.
     */
    public static List<PicLayoutBean> list = new ArrayList<>();

    public static List oneLevelList = new ArrayList();
    public static List listxx = new ArrayList<>();

    public static List getList() {
        return list;
    }

    /**
     * Replaces the reference, so lists obtained earlier from getList keep their old contents and
     * no longer see addBean.
     */
    public static void setList(List list) {
        TempList.list = list;
    }

    /**
     * Empties the current list in place rather than nulling it, so references obtained earlier
     * from getList become empty too.
     */
    public static void setListNull() {
        list.clear();
    }

    public static void addBean(PicLayoutBean picLayoutBean) {
        list.add(picLayoutBean);
    }

    public static List getOneLevelList() {
        return oneLevelList;
    }

    public static void setOneLevelList(List biglist) {
        TempList.oneLevelList = biglist;
    }

    /**
     * Clears oneLevelList in place, the same way setListNull treats list.
     */
    public static void setOneLevelListNull() {
        oneLevelList.clear();
    }
}
