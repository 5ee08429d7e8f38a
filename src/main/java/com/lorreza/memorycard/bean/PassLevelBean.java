package com.lorreza.memorycard.bean;

/**
 * 关卡通关记录
 */
public class PassLevelBean {
    private int cid;//关卡id
    private int starnum;//星星数
    private int points;//最高分
    /**
     * 1 is unlocked and not yet passed, 2 is passed.
     */
    private int status;//关卡状态

    public PassLevelBean() {
    }

    /**
     * A newly unlocked level: no stars, no points, status 1, as PassLevelFileUtil seeds level 1.
     */
    public PassLevelBean(int cid) {
        this.cid = cid;
        this.status = 1;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getStarnum() {
        return starnum;
    }

    public void setStarnum(int starnum) {
        this.starnum = starnum;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
