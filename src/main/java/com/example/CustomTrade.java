package com.example;

public class CustomTrade {
    public String costItem1;
    public int costAmount1;
    public String costItem2;
    public int costAmount2;
    public String itemName;
    public int minAmount;
    public int maxAmount;
    // The whole result stack: Base64 of compressed NBT, or a JSON stack
    public String resultItemData;
    public String customName;
    public int maxUses = 10;
    public boolean giveExp = true;
}
