/*
 * Lists the supported languages with an index, a bit flag, lower-case and upper-case codes, a
 * country code and English and native names. The static lookups search by index, code or native
 * name and fall back to OTHER, except fromCodeOrNull.
 */
package com.dortarix.ax.battle;

/** contains language/code info (bit positions, upper-case code, etc.) */
public enum Language
{
    /**
     * The country code can differ from the language code, as EN uses "gb" and EL uses "gr".
     */
    EN(0, "en", "gb",    "english", "English"),
    FR(1, "fr", "fr",    "french", "Français"),
    DE(2, "de", "de",    "german", "Deutsch"),
    ES(3, "es", "es",    "spanish", "Español"),
    PT(4, "pt", "pt",    "portuguese", "Português"),
    IT(5, "it", "it",    "italian", "Italiano"),
    NL(6, "nl", "nl",   "dutch", "Nederlands"),
    PL(7, "pl", "pl",   "polish", "Polski"),
    EL(8, "el", "gr",   "greek", "Ελληνικά"),
    TR(9, "tr", "tr",   "turkish", "Türkçe"),
    SV(10, "sv", "sv",  "swedish", "Svenska"),
    RU(11, "ru", "ru",  "russian", "Русский"),
    KO(12, "ko", "kr",  "korean", "한국어"),
    JA(13, "ja", "jp",  "japanese", "日本語"),
    CN(14, "cn", "cn",  "Chinese", "简体中文"),
    OTHER(15, "other", "other", "other", "Other");

    public final byte index;
    /**
     * For OTHER, 1 << 15 is 32768, which becomes -32768 after the short cast, so that bit reads
     * negative.
     */
    public final short bit;
    public final String code;
    public final String upperCode;
    private final String countryCode;
    public final String englishName;
    public final String nativeName;

    private static final Language[] ALL_VALUES = values();

    Language(int index, String code, String countryCode, String englishName,String nativeName)
    {
        this.index = (byte) index;
        this.bit = (short) (1 << index);
        this.code = code;
        this.upperCode = code.toUpperCase();
        this.countryCode = countryCode;
        this.englishName = englishName;
        this.nativeName = nativeName;
    }

    /** if index == -1 and "nullIfUnset" is true, null is returned */
    public static Language fromIndex(byte index, boolean nullIfUnset)
    {
        // An index of -1 without nullIfUnset, like any other unmatched index, falls through to
        // OTHER.
        if (index == -1 && nullIfUnset) return null;
        for (Language language : ALL_VALUES)
        {
            if (language.index == index) { return language; }
        }
        return OTHER;
    }

    /**
     * The match ignores case; a null or unknown code gives OTHER, since equalsIgnoreCase(null) is
     * false.
     */
    public static Language fromCode(String code)
    {
        for (Language language : ALL_VALUES)
        {
            if (language.code.equalsIgnoreCase(code)) { return language; }
        }
        return OTHER;
    }
    /**
     * Uses the same case-insensitive match but returns null, so callers can tell an unknown code
     * from OTHER.
     */
    public static Language fromCodeOrNull(String code)
    {
        for (Language language : ALL_VALUES)
        {
            if (language.code.equalsIgnoreCase(code)) { return language; }
        }
        return null;
    }

    /**
     * Compares the full native name case-insensitively, so "deutsch" gives DE.
     */
    public static Language fromNativeName(String nativeName)
    {
        for (Language language : ALL_VALUES)
        {
            if (language.nativeName.equalsIgnoreCase(nativeName)) { return language; }
        }
        return OTHER;
    }

    public byte getIndex() { return index;}
    public String getUpperCode() {return upperCode;}
    public String getNativeName() {return nativeName;}
    public static String[] nativeNames() {
        // A fresh array on each call, in declaration order, so names[i] belongs to the language
        // whose index is i.
        String[] names = new String[ALL_VALUES.length];
        for (int i=0;i<ALL_VALUES.length;i++) names[i] = ALL_VALUES[i].nativeName;
        return names;
    }
}
