/*
 * Named, switchable set of trades, with a spawn chance and a number to pick.
 */
package com.example;

import java.util.ArrayList;
import java.util.List;

public class TradeGroup {
    public String groupName;
    public boolean isEnabled = true;
    public double spawnChance;
    public int tradesToPick;
    public List<CustomTrade> trades = new ArrayList<>();
}
