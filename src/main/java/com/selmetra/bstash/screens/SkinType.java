/*
 * Lists every skin with the asset name its image is drawn from and its price in currency. Every
 * constant uses the LOCKED default state except ORIGINAL_ORANGE and ORIGINAL_BLUE, which cost 0
 * and override getDefaultState to start in slot A and slot B.
 */
package com.selmetra.bstash.screens;

public enum SkinType
{
    /**
     * Uses the collectible A idle asset and defaults to SELECTED_A; its pair below defaults to
     * SELECTED_B, so both slots have a default holder.
     */
    ORIGINAL_ORANGE    ("collectible/A/IDLE", 0)
    {
        @Override
        public SkinState getDefaultState() { return SkinState.SELECTED_A; }
    },
    ORIGINAL_BLUE      ("collectible/B/IDLE", 0)
    {
        @Override
        public SkinState getDefaultState() { return SkinState.SELECTED_B; }
    },
    /**
     * Every entry from here to the end costs 100 and defaults to LOCKED, so SkinItem shows a price
     * and lock button until it is bought.
     */
    WATERMELON         ("collectible/food/watermelon", 100),
    ORANGE             ("collectible/food/orange", 100),
    DONUT              ("collectible/food/donut", 100),
    PIZZA              ("collectible/food/pizza", 100),

    FOOTBALL           ("collectible/sport/football", 100),
    BASKETBALL         ("collectible/sport/basketball", 100),
    TENNIS             ("collectible/sport/tennis", 100),

    EARTH              ("collectible/celestial/earth", 100),
    MOON               ("collectible/celestial/moon", 100),
    SUN                ("collectible/celestial/sun", 100),

    /**
     * Entries in the flags asset group; each constant name matches the last part of its path.
     */
    ARG                ("collectible/flags/ARG", 100),
    AUS                ("collectible/flags/AUS", 100),
    AUT                ("collectible/flags/AUT", 100),
    BEL                ("collectible/flags/BEL", 100),
    BRA                ("collectible/flags/BRA", 100),
    CAN                ("collectible/flags/CAN", 100),
    CHL                ("collectible/flags/CHL", 100),
    CHN                ("collectible/flags/CHN", 100),
    DEU                ("collectible/flags/DEU", 100),
    DNK                ("collectible/flags/DNK", 100),
    DZA                ("collectible/flags/DZA", 100),
    EGY                ("collectible/flags/EGY", 100),
    ESP                ("collectible/flags/ESP", 100),
    FIN                ("collectible/flags/FIN", 100),
    FRA                ("collectible/flags/FRA", 100),
    GBR                ("collectible/flags/GBR", 100),
    GRC                ("collectible/flags/GRC", 100),
    IND                ("collectible/flags/IND", 100),
    IRL                ("collectible/flags/IRL", 100),
    IRN                ("collectible/flags/IRN", 100),
    ISL                ("collectible/flags/ISL", 100),
    ITA                ("collectible/flags/ITA", 100),
    JAM                ("collectible/flags/JAM", 100),
    JPN                ("collectible/flags/JPN", 100),
    KOR                ("collectible/flags/KOR", 100),
    MAR                ("collectible/flags/MAR", 100),
    MEX                ("collectible/flags/MEX", 100),
    NLD                ("collectible/flags/NLD", 100),
    NOR                ("collectible/flags/NOR", 100),
    NZL                ("collectible/flags/NZL", 100),
    PRT                ("collectible/flags/PRT", 100),
    RUS                ("collectible/flags/RUS", 100),
    SAU                ("collectible/flags/SAU", 100),
    SWE                ("collectible/flags/SWE", 100),
    TUN                ("collectible/flags/TUN", 100),
    TUR                ("collectible/flags/TUR", 100),
    USA                ("collectible/flags/USA", 100),
    ZAF                ("collectible/flags/ZAF", 100);

    /**
     * Package-private and not final, but assigned only in the constructor here.
     */
    String path;
    int price;

    SkinType(String path, int price) {
        this.path = path;
        this.price = price;
    }

    public String getPath() {
        return path;
    }

    /**
     * Compared against the currency balance by SkinItem's lock button; a price equal to the
     * balance is enough.
     */
    public int getPrice() {
        return price;
    }

    /**
     * Constant bodies override this for the two originals; all others start LOCKED.
     */
    public SkinState getDefaultState() {
        return SkinState.LOCKED;
    }
}
