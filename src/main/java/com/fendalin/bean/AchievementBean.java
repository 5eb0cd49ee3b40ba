/*
 * Pairs one AchievementENUM constant with an int nowAch; the constructor sets both, and either can
 * be replaced later through the setters.
 */
package com.fendalin.bean;

public class AchievementBean {
    AchievementENUM bean;
    int nowAch;

    public AchievementBean(AchievementENUM bean, int nowAch) {
        this.bean = bean;
        this.nowAch = nowAch;
    }

    public AchievementENUM getBean() {
        return bean;
    }

    public int getNowAch() {
        return nowAch;
    }

    public void setBean(AchievementENUM bean) {
        this.bean = bean;
    }

    public void setNowAch(int nowAch) {
        this.nowAch = nowAch;
    }

}
