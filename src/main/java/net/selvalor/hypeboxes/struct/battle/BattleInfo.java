/*
 * Holds the rewards gathered for one battle and totals their values; rewards are appended through
 * addItem, and getValue sums them.
 */
package net.selvalor.hypeboxes.struct.battle;

import java.util.ArrayList;
import java.util.List;

import net.selvalor.hypeboxes.struct.HypeBoxReward;

public class BattleInfo {

    private List<HypeBoxReward> hypeBoxRewardList;

    public BattleInfo() {
        hypeBoxRewardList = new ArrayList<>();
    }

    public void addItem(HypeBoxReward hypeBoxReward) {
        hypeBoxRewardList.add(hypeBoxReward);
    }

    public double getValue() {
        // The total is recomputed on every call, so an empty list gives 0.
        double value = 0;

        for (HypeBoxReward hypeBoxReward : hypeBoxRewardList) {
            value+=hypeBoxReward.getValue();
        }

        return value;
    }

    public List<HypeBoxReward> getHypeBoxRewardList() {
        return hypeBoxRewardList;
    }

    public BattleInfo(List<HypeBoxReward> hypeBoxRewardList) {
        // The caller's list is kept as is, not copied, so addItem writes into that same list.
        this.hypeBoxRewardList = hypeBoxRewardList;
    }
}
