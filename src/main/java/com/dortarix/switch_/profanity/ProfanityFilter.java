/*
 * Replaces blocked words in text with "***", matching whole words regardless of ASCII case. A
 * static initializer trims each entry of a fixed word list and compiles one pattern per entry into
 * a parallel array, once, when the class is initialized, so every censor call sees the finished
 * arrays. censor walks the list in array order. For each entry it first runs a cheap
 * case-insensitive substring scan, and only when that scan finds the entry does it run the
 * compiled pattern and replace every whole-word match. Each replacement feeds the next entry's
 * check, so later entries see text that earlier entries have already censored.
 */
package com.dortarix.switch_.profanity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProfanityFilter {
    /**
     * Compiled whole-word pattern for each list entry. Index i here pairs with blockedWords[i],
     * and censor relies on that pairing when it pre-checks with one array and replaces with the
     * other.
     */
    private static Pattern[] patterns;
    /**
     * Word list, trimmed in place by the static initializer. censor uses it only for the substring
     * pre-check; the replacement itself always goes through patterns.
     */
    private static String[] blockedWords;
    /**
     * Number of entries both loops visit. It indexes both arrays, so it must not exceed either
     * array's length, or the loops throw ArrayIndexOutOfBoundsException.
     */
    private static int wordCount;

    /**
     * Returns the input with each whole-word, case-insensitive occurrence of any entry replaced by
     * "***". Text with no match comes back as the very same reference. Null input throws
     * NullPointerException at the first entry's pre-check, when the text's length is read.
     */
    public static String censor(String input) {
        // Working text that each entry's replacement overwrites, so later entries match against
        // what earlier entries left behind.
        String filtered = input;

        // Order follows the array. For example, with "dumb ass" the earlier entry "ass" matches
        // after the space and gives "dumb ***", so the later "dumb ass" entry no longer finds
        // anything.
        for (int i = 0; i < wordCount; i++) {
            String word = blockedWords[i];
            // Length of the already trimmed entry, which sets how far into the text a match can
            // start.
            int len = word.length();
            // Cheap case-insensitive substring check before running the regex
            boolean containsLetter = len == 0;
            // The pre-check is a plain substring test, looser than the regex. "class" passes it
            // for "ass", then the regex below finds no whole word and the text stays as it was.
            if (!containsLetter) {
                // Both case forms of the entry's first character let the scan reject most
                // positions with two char comparisons before paying for regionMatches.
                char lower = Character.toLowerCase(word.charAt(0));
                char upper = Character.toUpperCase(word.charAt(0));
                // Last start index at which the entry still fits. If the text is shorter than the
                // entry, this is negative, the loop never runs and the regex is skipped: "hi"
                // against "ass" gives 2 - 3 = -1.
                int position = filtered.length() - len;
                // Scans from right to left and stops at the first hit. One occurrence is enough,
                // because the regex then finds and replaces all of them.
                while (position >= 0) {
                    char current = filtered.charAt(position);
                    // With ignoreCase true, regionMatches treats two chars as equal when they
                    // agree after upper-casing or after lower-casing, so "ASS" or "aSs" counts as
                    // found for "ass".
                    if ((current == lower || current == upper) && filtered.regionMatches(true, position, word, 0, len)) {
                        containsLetter = true;
                        break;
                    }
                    position--;
                }
            }

            if (containsLetter) {
                // This pattern must come from the same trimmed entry that the pre-check just used,
                // or the two steps would disagree about what to look for.
                Matcher matcher = patterns[i].matcher(filtered);
                // The find() guard skips rebuilding text that only had substring hits, like
                // "class". replaceAll resets the matcher and replaces every match, including this
                // one. "***" holds no $ or backslash, so it goes in literally, and since * is not
                // a word character, a word next to "***" still has a \b at that edge.
                if (matcher.find()) {
                    filtered = matcher.replaceAll("***");
                }
            }
        }

        // Either the original reference or the last replaced string, after every entry has had its
        // turn.
        return filtered;
    }

    static {
        // Array order is the order in which censor applies entries. Entries with an inner space,
        // such as "dumb ass", match exactly one literal space, so "dumb  ass" with two spaces does
        // not match that entry.
        blockedWords = new String[]{"analcavity", "analcrevass", "analinvader", "analleakage", "anallovin", "analmunch",
                "analmuncher", "analorafice", "analorgy", "analphucker", "analpirate", "analprobe", "analraper",
                "analsex", "analspew", "analspray", "analtailor", "analtrooper", "analungus", "analviolator",
                "analwart", "analwarts", "analwhore", "analzone", "anus", "arse", "arsehole", "arsephucker",
                "asphincter", "ass", "assbag", "assbandit", "assbanger", "assbeater", "assbite", "assbiteme",
                "assbiter", "assblast", "assboy", "assbutter", "assbyte", "asscheeks", "asscheese", "assclown",
                "asscock", "asscrack", "asscracker", "asscream", "assenlarger", "assenmuncher", "asses", "assface",
                "assfisher", "assfuck", "assfucker", "assfuk", "assfuker", "assfunk", "assgoblin", "assgrabber",
                "asshair", "asshead", "assho", "asshoe", "asshol", "asshole", "assholio", "assholious", "assholle",
                "asshopper", "asshorisin", "assjacker", "assjuice", "asskicka", "asskickah", "asskickboy", "asskicker",
                "asslessone", "asslick", "asslicker", "asslicking", "asslip", "asslips", "asslord", "assman",
                "assmasta", "assmaster", "assmasters", "assmeat", "assmilk", "assminer", "assmite", "assmoankey",
                "assmonger", "assmonk", "assmonkey", "assmunch", "assmuncher", "assmunchin", "assnigger", "assowipo",
                "assowippo", "assowner", "asspacker", "assphincter", "assphucker", "asspirate", "assplug", "asspoop",
                "assrammer", "assraper", "assraping", "assrapingyak", "assrapist", "assreamer", "assripper",
                "assrobber", "assshit", "assshole", "asssinahole", "asssssshole", "asssstomper", "asssucker",
                "assswhole", "assthief", "asstinker", "asstronaut", "assuck", "asswacker", "asswad", "asswater",
                "assweed", "asswhipe", "asswhiper", "asswhipper", "asswhole", "asswhoopa", "asswhooper", "asswhopper",
                "asswhore", "asswipe", "asswipe ", "asswiper", "asswoopen", "asswooper", "assylips", "assynipples",
                "assynips", "asszilla", "azz", "azzbeater", "azzcrack", "azzgoblin", "azzhead", "azzhole",
                "azzholelicka", "azzjokey", "azzkiccer", "azzkicka", "azzkicker", "azzkikr", "azzlipps", "azzman",
                "azzmazta", "azzmazter", "azzmaztuh", "azzmunch", "azzmunshkin", "azzpirate", "azzrape", "azzreamer",
                "azzripper", "azzspliter", "azzwhole", "bampot", "bastard", "basterd", "beaner", "beater", "biatch",
                "biatchs", "bicht", "bigass", "bigassballs", "bigasslips", "bigballs", "bigballz", "bigbooty",
                "bigbreast", "bigbreasts", "bigbutt", "bigbutthole", "bigc0ck", "bigcock", "bigdick", "bigdik",
                "bigfatass", "bigfuken", "bigfuker", "bigfukin", "bigfukker", "biggay", "biggayal", "biggaykiller",
                "biggayman", "biggaypecker", "biggusdikus", "bigho", "bighoe", "bighootas", "bigjuicynuts",
                "bigknockers", "biglesbian", "bignegro", "bignig", "bignigger", "bignuts", "bignutsack", "bignutts",
                "bignuttz", "bignutz", "bigoldick", "bigschlong", "bigsexy", "bigslut", "bigtits", "bigusdikkus",
                "bigusdikus", "bigwang", "bigwoody", "biitch", "biotch", "bitch", "bitchass", "bitches", "bitchfucker",
                "bitchin", "bitchnigger", "bitchqueen", "bitchslap", "bitchslapper", "bitchtits", "bitchwhore",
                "bitchy", "bitchz", "biteme", "bitemyass", "bitemyprick", "bittch", "biyotch", "blowjob", "bltch",
                "bollocks", "bollox", "boner", "boob", "boobs", "brotherfucker", "bullshit", "bumblefuck", "buttbandit",
                "buttbanger", "buttblister", "buttboinker", "buttboy", "buttbrain", "buttbreath", "buttburgelor",
                "buttburglar", "buttbutter", "buttcheek", "buttcheeks", "buttcheese", "buttcheez", "buttcrack",
                "buttcracker", "buttcrap", "buttcrust", "buttface", "buttfart", "buttfloss", "buttfuc", "buttfuck",
                "buttfucka", "buttfucker", "buttfugly", "buttfuker", "buttfukker", "buttfuzz", "buttgoblin",
                "buttgrease", "buttguy", "butthair", "butthead", "butthole", "buttholio", "butthymen", "buttitch",
                "buttjuice", "buttkiccer", "buttkick", "buttkicker", "buttkikn", "buttkiss", "buttknocker", "buttlick",
                "buttlicker", "buttliquor", "buttlord", "buttlover", "buttman", "buttmonkey", "buttmunch",
                "buttmuncher", "buttnaked", "buttnugget", "buttnut", "buttocks", "buttpicker", "buttpirate", "buttplug",
                "buttpoop", "buttrape", "buttraper", "buttsex", "buttslammer", "buttslut", "buttsmacker", "buttsniffer",
                "buttstain", "buttsucker", "buttwhore", "buttwipe", "cameltoe", "carpetmuncher", "chinc",
                "chinesewhore", "chingachgook", "chink", "chinkslope", "chinksrgay", "chinkssuck", "choad", "chode",
                "clit", "clitface", "clitfuck", "clitlicker", "clitoral", "clitorious", "clusterfuck", "cocheese",
                "cock", "cockandballs", "cockass", "cockbite", "cockboy", "cockburger", "cockface", "cockfucker",
                "cockhead", "cockjockey", "cockknoker", "cockmaster", "cockmongler", "cockmongruel", "cockmonkey",
                "cockmuncher", "cocknballs", "cocknose ", "cocknugget", "cockshit", "cocksmith", "cocksmoker",
                "cocksucker", "coksucker", "coochie", "coochy", "coon", "cooter", "cracker", "crackwhore", "crap",
                "crazychink", "crazyjap", "cuckmysock", "cum", "cumbubble", "cumbucket", "cumburp", "cumdumpster",
                "cumgargler", "cumguzzler", "cumindabum", "cumjockey", "cumlicker", "cummbubble", "cumming",
                "cumofsomeguy", "cumonme", "cumonmytummy", "cumonu", "cumquat", "cumsalot", "cumshot", "cumslut",
                "cumstain", "cumswallow", "cumtart", "cunalingus", "cungalingus", "cunnie", "cunnilingus",
                "cunningilus", "cunnt", "cunntylips", "cunny", "cunt", "cuntface", "cunthole", "cuntlicker", "cuntlip",
                "cuntrag", "cunts", "cuntslut", "cuntz", "dam", "damn", "deggo", "dicchead", "dicckweed", "dicface",
                "dichead", "dick", "dickbag", "dickbeaters", "dickface", "dickfuck", "dickfucker", "dickhead",
                "dickhole", "dickjuice", "dickmilk", "dickmonger", "dicks", "dickslap", "dicksucker", "dickwad",
                "dickweasel", "dickweed", "dickwod", "diclicker", "diclips", "dicwad", "dik", "dike", "dildo",
                "dipshit", "dlldo", "doochbag", "dookie", "douche", "douchebag", "douche-fag", "douchewaffle", "dumass",
                "dumb ass", "dumbass", "dumbfuck", "dumbshit", "dumshit", "dyke", "elassowippo", "europesucks", "fag",
                "fagbag", "fagfucker", "faggit", "faggot", "faggotcock", "fags", "fagtard", "fart", "fatass",
                "fellatio", "feltch", "flameinghomo", "flamer", "fock", "fothermucker", "fu", "fubar", "fucayou",
                "fuccer", "fucckgms", "fucckhead", "fucckknut", "fucckubittch", "fuccwitme", "fucd", "fucface",
                "fuchead", "fuchen", "fuchoghma", "fuck", "fuck3r", "fuckass", "fuckbag", "fuckboy", "fuckbrain",
                "fuckbutt", "fuckcoons", "fucked", "fucker", "fuckersucker", "fuckface", "fuckgm", "fuckhead",
                "fuckhole", "fuckin", "fucking", "fuckingyamom", "fuckinstoned", "fuckman", "fuckme", "fuckmehard",
                "fuckmyass", "fucknut", "fucknutt", "fuckoff", "fucks", "fuckshit", "fuckstick", "fucktard", "fucku",
                "fuckup", "fuckwad", "fuckwit", "fuckwitt", "fuckymamma", "fuckyou", "fuckyoucock", "fuckyoucunt",
                "fuckyougm", "fuckyouii", "fucoff", "fucq", "fucqdat", "fucqu", "fuct", "fuctup", "fucxyou", "fucya",
                "fucyoo", "fucyou", "fucyoubich", "fudgehole", "fudgepacker", "fudpucker", "fugm", "fugmpukes", "fuhq",
                "fuk", "fuka", "fukada", "fukaduck", "fukahire", "fukallyou", "fukar", "fukayouho", "fukc", "fukchop",
                "fukdabitch", "fukdabtch", "fukdischit", "fukead", "fukedatbirth", "fukedup", "fukedyomom", "fuken",
                "fukengruven", "fukengruvin", "fuker", "fukerrr", "fukers", "fukface", "fukfest", "fukhead", "fukhole",
                "fukin", "fukinbad", "fuking", "fukingfisher", "fukinggayman", "fukinggooks", "fukingjaps",
                "fukingroovin", "fukingulgy", "fukinlag", "fukinniger", "fukinpimp", "fukinrapist", "fukit", "fukjaps",
                "fukkah", "fukkhead", "fukkin", "fukknuts", "fukkun", "fukkyou", "fukme", "fukmegood", "fukmerunning",
                "fukmyass", "fukn", "fuknclown", "fukndork", "fukngruvin", "fukngrvn", "fuknklown", "fuknmonkee",
                "fuknthief", "fuknurmom", "fuknut", "fukoff", "fukslut", "fuksuckblow", "fukter", "fuku", "fukuall",
                "fukualso", "fukuashole", "fukuazzhole", "fukubiatch", "fukubizzach", "fukubyatch", "fukufuku",
                "fukuinyours", "fukumen", "fukun", "fukuo", "fukuoka", "fukup", "fukuppl", "fukusima", "fukusuka",
                "fukuup", "fukuusuck", "fukyah", "fukyallmofo", "fukyermom", "fukyew", "fukyoass", "fukyou",
                "fukyouanddie", "fukyouus", "fumonkey", "funkynegro", "fuq", "fuqbich", "fuqbiotch", "fuqew", "fuqfugu",
                "fuqn", "fuqnut", "fuqoff", "fuqu", "furmuncher", "futhermucker", "futtbuck", "fuucky", "fuuckyou",
                "fuvkmehard", "fuvku", "fuxem", "fuxjoo", "fuxkyou", "fuxor", "fuxyou", "fuzzybutt", "fuzzynuts",
                "fuzzynutz", "gaboon", "gayass", "gaybob", "gaydo ", "gayfuck", "gayfuckist", "gaylord", "gayraper",
                "gaytard", "gaywad", "goddamn", "goddamned", "goddamnit", "gooch", "gook", "gringo", "gross", "guido",
                "hairyclamb", "handjob", "hard on", "hater", "heeb", "hell", "hitler", "ho", "hoe", "homo", "honkey",
                "hooker", "humping", "jackass", "jap", "japbeater", "japkilla", "japkiller", "japslapper", "japsuck",
                "jerk off", "jerkoff", "jew", "jewsuck", "jigaboo", "jizz", "jungle bunny", "junglebunny", "kike",
                "kkk", "kneegro", "kneegroid", "kneegros", "kneegrow", "kooch", "kootch", "kunt", "kyke", "lezzie",
                "likmekok", "likmiclitty", "likmybutt", "masturbate", "masturbating", "masturbation", "masturbator",
                "mcfagget", "mick", "minge", "molester", "mothafucka", "motherfucker", "motherfucking", "muff",
                "muffdiver", "munging", "myballs", "mycock", "mydick", "nazibastard", "nazijewraper", "naziskinhead",
                "negro", "nigbeater", "nigga", "niggaboo", "niggafag", "nigge", "nigger", "niggers", "nigghaz",
                "nigglet", "nigglets", "niggmage", "niggoplz", "niggor", "niggr", "niggrian", "nigguh", "niggurs",
                "niggy", "nigiro", "niglet", "nigletbard", "nigletmaster", "nigofger", "nigore", "nigrkiller",
                "nigromancer", "nigzer", "nipalicious", "nipanese", "niphater", "nipkilla", "nipple", "nipplelicker",
                "nipplering", "nippless", "nipplette", "nipplez", "nipps", "nippy", "nipz", "nut sack", "nutsack",
                "panooch", "pecker", "peckerhead", "penis", "penisfucker", "penispuffer", "phuck", "phuckhead",
                "phuckitall", "phuckjoo", "phucknut", "phuckoff", "phuckorigin", "phucku", "phuckuhomo", "phuckwhitey",
                "phuckyoo", "phuckyou", "phukuashole", "phuq", "phuque", "pimp", "pinktaco", "piss", "pissed",
                "pissed off", "pissflaps", "polesmoker", "pollock", "poon", "poonani", "poonany", "poontang", "poop",
                "poopaskupa", "poopeater", "pooper", "poopers", "poopface", "poophead", "poopie", "poopman",
                "pooponastick", "poopoo", "poopooface", "poopoohead", "poopshoot", "poopsie", "poopstain", "poopy",
                "poopybutt", "poopyhead", "poopypants", "porch monkey", "porchmonke", "porchmonkey", "prick", "punanny",
                "punta", "pussie", "pussies", "pusssy", "pusssylicka", "pussy", "pussylicker", "pussylicking ", "puto",
                "pyropussy", "queef", "queer", "queerbait", "queerhole", "raghead", "rape", "rapeme", "redneck",
                "renob", "rimjob", "ruski", "sand nigger", "sandnigger", "schitzngrins", "schlong", "screw", "screwyou",
                "scrote", "sh13t", "sh1t3", "shiet", "shiii", "shiit", "shiiteater", "shit", "shitass", "shitbag",
                "shitbagger", "shitbrains", "shitbreath ", "shitcunt", "shitdick", "shite", "shiteater", "shitface",
                "shitfaced", "shithead", "shithole", "shithouse", "shitman", "shitspitter", "shitstain", "shitter",
                "shittiest", "shitting", "shitty", "shiz", "shiznit", "shlt", "skank", "skeet", "skullfuck", "slanteye",
                "slit", "slut", "slut@ss", "slutass", "slutbag", "slutz", "slutznwhorez", "smeg", "snatch", "spic",
                "spick", "splooge", "spook", "stalin", "stfu", "suckit", "sucmybawls", "supabiatch", "tard", "testicle",
                "thundercunt", "tit", "titfuck", "tits", "tittyfuck", "twat", "twatlips", "twats", "twatwaffle",
                "unclefucker", "vag", "vagina", "vaginallips", "vaginuh", "vagiskins", "vajj", "virgin", "vjayjay",
                "wank", "wetback", "whore", "whorebag", "whoreface", "wop", "wtf"};
        // Both loops trust this count rather than blockedWords.length, so it has to stay in step
        // with the list whenever entries are added or removed.
        wordCount = 971;

        // Sized by the same fixed count rather than from the list, so the slots match what the
        // initializer loop fills.
        patterns = new Pattern[971];

        // Runs once during class initialization, which finishes before any censor call can run, so
        // censor never meets an unfilled slot.
        for (int i = 0; i < wordCount; i++) {
            // Entries are spliced into the regex without quoting, so any regex metacharacter in an
            // entry acts as regex syntax. (?i) sits after the leading \b and applies to the rest,
            // giving ASCII-only case folding. \b on both sides limits matches to whole words:
            // "Ass." becomes "***." but "class" is left alone. Entries are trimmed first, so a
            // stray space at either end of an entry, such as "asswipe ", does not stop the
            // closing \b from holding.
            blockedWords[i] = blockedWords[i].trim();
            // The trimmed text is written back to blockedWords before compiling, so the pre-check
            // and the pattern use the same text. The group only wraps the entry; the fixed
            // replacement never refers to it. An entry that is not valid regex would throw
            // PatternSyntaxException here, and since this runs in a static initializer, class
            // initialization fails with ExceptionInInitializerError.
            patterns[i] = Pattern.compile("\\b(?i)(" + blockedWords[i] + ")\\b");
        }
    }
}
