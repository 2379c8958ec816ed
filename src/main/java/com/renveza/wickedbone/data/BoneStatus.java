/*
 * Serializable holder for device status: battery and signal as nullable Integers, firmware and
 * model strings, and an int count. Each field has a getter and a setter except note, which has
 * only a getter and so keeps its initial text.
 */
package com.renveza.wickedbone.data;

import java.io.Serializable;

public class BoneStatus implements Serializable {

    /**
     * Boxed, so null means not set; unboxing a null from getBattery into an int would throw.
     */
    private Integer battery;
    private Integer signal;
    private String firmware;
    private int count;
    private String model;
    private String note = "Fix the bug";

    public Integer getBattery() {
        return battery;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Integer getSignal() {
        return signal;
    }

    public void setSignal(Integer signal) {
        this.signal = signal;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getNote() {
        return note;
    }

    public int getCount() {
        return count;
    }

    public String getModel() {
        return model;
    }
}
