/*
 * Mutable holder pairing a result string with an ArrayList of ScoreWay entries; it is filled by
 * the constructor or the setters, and toString renders both.
 */
package com.ixvivex.bean;

import java.util.ArrayList;

public class IntergralRule {
    /**
     * These two fields are package-private, so classes in this package can read and write them
     * directly, bypassing the setters.
     */
    String result;
    ArrayList<ScoreWay> data;

    public IntergralRule() {
    }

    public IntergralRule(String result, ArrayList<ScoreWay> data) {
        this.result = result;
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<ScoreWay> getData() {
        return data;
    }

    public void setData(ArrayList<ScoreWay> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IntergralRule [result=" + result + ", data=" + data + "]";
    }
}
