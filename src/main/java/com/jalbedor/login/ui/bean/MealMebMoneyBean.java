/*
 * Holds five values: a money amount, a ticket id, two ticket amounts and a VIP level id, with a
 * getter and setter for each and no checks.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

public class MealMebMoneyBean implements Serializable{
    private double money;
    private String TicketId;
    private double TicketMoney;
    private double TicketValue;
    private String VIPLevelId;

    public double getMoney() {
        return money;
    }

    public String getTicketId() {
        return TicketId;
    }

    public double getTicketMoney() {
        return TicketMoney;
    }

    public double getTicketValue() {
        return TicketValue;
    }

    public String getVIPLevelId() {
        return VIPLevelId;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * The parameter is lower-case and the field capitalised, so the plain assignment writes the
     * field without needing this.
     */
    public void setTicketId(String ticketId) {
        TicketId = ticketId;
    }

    public void setTicketMoney(double ticketMoney) {
        TicketMoney = ticketMoney;
    }

    public void setTicketValue(double ticketValue) {
        TicketValue = ticketValue;
    }

    public void setVIPLevelId(String VIPLevelId) {
        this.VIPLevelId = VIPLevelId;
    }
}
