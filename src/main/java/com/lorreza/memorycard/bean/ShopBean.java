/*
 * Shop entry holding a type, a cost and a list of PackageInfo items.
 */
package com.lorreza.memorycard.bean;

import java.util.ArrayList;

public class ShopBean {
    int type;
    ArrayList<PackageInfo> packageInfos;
    int cost;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<PackageInfo> getPackageInfos() {
        return packageInfos;
    }

    public void setPackageInfos(ArrayList<PackageInfo> packageInfos) {
        this.packageInfos = packageInfos;
    }

    /**
     * Creates the list on first add, so getPackageInfos returns null until something is added or
     * set.
     */
    public void addPackageInfo(PackageInfo packageInfo) {
        if (packageInfos == null)
            packageInfos = new ArrayList<>();
        packageInfos.add(packageInfo);
    }


    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
}
