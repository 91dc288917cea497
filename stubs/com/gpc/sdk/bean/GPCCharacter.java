package com.gpc.sdk.bean;

/** Stand-in for the maker's SDK: the game's current character. */
public class GPCCharacter {
    private String charId;
    private String charName;
    private String level;

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public void setCharName(String charName) {
        this.charName = charName;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
