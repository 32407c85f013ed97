/*
 * Builds a fixed table of bank and payment entries once, at class load, and answers lookups
 * against it by code, SMS sender ID, keyword or free message text. Each row goes through
 * createBank, which expands it into sets of uppercased sender IDs, keywords, suffixed sender names
 * and package names. The static block then indexes the finished list into maps, normalizing text
 * keys with normalize so that queries made through the same function match them. A separate map
 * tags non-bank sender codes with an ExclusionCause. All state is static and built once, and the
 * finders shown only read it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class BankLookup {

    /**
     * Appended to both the full and the short name of every entry to form its sender names; the
     * empty first suffix keeps the bare names. It must stay declared above banks, because static
     * fields initialize in textual order and createBank reads this list while banks is being
     * built, so below it would still be null.
     */
    public static final List nameSuffixes = CollectionUtils.listOf(new String[]{"", " Alerts", " InstaAlerts", " Alert", " Transaction Alerts"});
    public static final Set upiHandles = CollectionUtils.setOf(new String[]{"SBIUPI", "IPAYTM"});

    /**
     * Table order matters: findByMessageText keeps the earlier bank on equal-length matches, and
     * banksByCode iterates in this order. The table pairs each null list with its flag bit (16 for
     * keywords, 32 for packages), so createBank swaps every null for an empty list before using
     * it.
     */
    public static final List banks = CollectionUtils.listOf(new BankInfo[]{createBank(new BankLookup(), "sbi", "State Bank of India", "SBI", "ATMSBI ATMSMS CBSSBI SBIATM SBIBNK SBICRS SBIDBT SBIDGT SBIINB SBIKYC SBIOTP SBIPAY SBIPSG SBIQCK SBIUPI SBIWEB SBYONO", CollectionUtils.listOf(new String[]{"SBI Bank", "State Bank Of India"}), CollectionUtils.listOf(new String[]{"com.sbi.lotusintouch", "com.sbi.SBIFreedomPlus"}), 128), createBank(new BankLookup(), "sbicard", "SBI Card", "SBI Card", "SBICRD MYSBIC GOSBIC 100001 120001 131313 141414", CollectionUtils.listOf(new String[]{"SBI CARDS AND PAYMENT SERVICES", "SBI Cards", "SBI Credit Card"}), (List) null, 224), createBank(new BankLookup(), "hdfc", "HDFC Bank", "HDFC", "HDFCBK HDFCBN HDFCBA HDFCAL HDFCCC HDFCDC HDFCFD HDFCGC HDFCHI HDFCHL HDFCIT HDFCLI HDFCPL HDFCRD HDFCSD HDFCSE HDFCUN PAYZAP 146587", (List) null, CollectionUtils.listOf(new String[]{"com.hdfcbank.android.now", "com.enstage.wibmo.hdfc"}), 208), createBank(new BankLookup(), "icici", "ICICI Bank", "ICICI", "ICICIB ICICBK ICIBNK ICBANK ICIOTP ICICIH ICICIK ICICIL ICICTC ISRVCE ICICIT ICICIO 142421 142424", (List) null, CollectionUtils.listOf("com.csam.icici.bank.imobile"), 208), createBank(new BankLookup(), "axis", "Axis Bank", "Axis", "AXISBK AXISB AXISIN AXISMR AXISPR AXISSR AXSFI AXSFIN", (List) null, CollectionUtils.listOf("com.axis.mobile"), 208), createBank(new BankLookup(), "kotak", "Kotak Mahindra Bank", "Kotak", "KOTAKB KOTAKP KBANKT KTKREM KOTAKD 100811 111000 111888 189766", CollectionUtils.listOf(new String[]{"Kotak Bank", "Kotak811", "Kotak 811"}), CollectionUtils.listOf("com.msf.kbank.mobile"), 192), createBank(new BankLookup(), "pnb", "Punjab National Bank", "PNB", "PNBSMS PNBOTP PNBCRD PNBCCD PNBCRM PNBMKT", CollectionUtils.listOf("PUNJAB NATIONAL BANK"), CollectionUtils.listOf("com.Version1"), 192), createBank(new BankLookup(), "bob", "Bank of Baroda", "BoB", "BOBTXN BOBSMS BOBUPI BOBOTP BOBBNK BOBCRM BOBMSG BOBCRD", CollectionUtils.listOf(new String[]{"Bank Of Baroda", "BOBCARD"}), CollectionUtils.listOf("com.bankofbaroda.mconnect"), 192), createBank(new BankLookup(), "canara", "Canara Bank", "Canara", "CANBNK CAANBK CANRRB CANRWD 110111", (List) null, CollectionUtils.listOf("com.canarabank.mobility"), 208), createBank(new BankLookup(), "union", "Union Bank of India", "Union", "UNIONB 100026", CollectionUtils.listOf("Union Bank"), CollectionUtils.listOf("com.infrasoft.uboi"), 192), createBank(new BankLookup(), "boi", "Bank of India", "BoI", "BOIIND BOIBAL BOIINT 126995", (List) null, (List) null, 240), createBank(new BankLookup(), "indian", "Indian Bank", "Indian Bank", "INDBNK INBUPI", (List) null, (List) null, 240), createBank(new BankLookup(), "central", "Central Bank of India", "Central Bank", "CENTBK CBIOTP CBOSMS", (List) null, (List) null, 240), createBank(new BankLookup(), "iob", "Indian Overseas Bank", "IOB", "IOBCHN IOBBNK IOBANK IOBATM IOBOTP IOBBQR", (List) null, (List) null, 240), createBank(new BankLookup(), "uco", "UCO Bank", "UCO", "UCOBNK", (List) null, (List) null, 240), createBank(new BankLookup(), "idbi", "IDBI Bank", "IDBI", "IDBIBK IDBIDL 111444", (List) null, (List) null, 240), createBank(new BankLookup(), "bom", "Bank of Maharashtra", "BoM", "MAHABK", CollectionUtils.listOf("MAHABANK"), (List) null, 224), createBank(new BankLookup(), "psb", "Punjab & Sind Bank", "P&S Bank", "PSBANK", (List) null, (List) null, 240), createBank(new BankLookup(), "idfc", "IDFC FIRST Bank", "IDFC FIRST", "IDFCFB IDFCBK IDFCCM IDFCFZ IDFCIT IDFCTS", (List) null, CollectionUtils.listOf("com.idfcfirstbank.optimus"), 208), createBank(new BankLookup(), "yes", "Yes Bank", "Yes", "YESBNK YESBCC YESBCM YESPAY", CollectionUtils.listOf("YES BANK"), (List) null, 224), createBank(new BankLookup(), "indusind", "IndusInd Bank", "IndusInd", "INDUSB INDUSA INDUSO INDUSIND 126666 127777", (List) null, (List) null, 240), createBank(new BankLookup(), "federal", "Federal Bank", "Federal", "FEDBNK FEDOTP FEDADV FEDSMS 181818", (List) null, CollectionUtils.listOf("com.fedmobile"), 208), createBank(new BankLookup(), "fi", "Fi Money", "Fi", "FEDFIB FIMONY", (List) null, CollectionUtils.listOf("com.epifi.paisa"), 208), createBank(new BankLookup(), "scapia", "Scapia", "Scapia", "FEDSCP", (List) null, (List) null, 240), createBank(new BankLookup(), "sib", "South Indian Bank", "SIB", "SIBSMS SIBCNP SIBPRD", (List) null, (List) null, 240), createBank(new BankLookup(), "kvb", "Karur Vysya Bank", "KVB", "KVBANK KVBUPI KVBOTP 191600 191607", (List) null, (List) null, 240), createBank(new BankLookup(), "cub", "City Union Bank", "CUB", "CUBANK CUBLTD CUBSMS CUBUPI CUBOTP CUBFST 111904", (List) null, (List) null, 240), createBank(new BankLookup(), "tmb", "Tamilnad Mercantile Bank", "TMB", "TMBANK TMBSMS TMBUPI TMBOTP TMBFST 111921", (List) null, (List) null, 240), createBank(new BankLookup(), "karnataka", "Karnataka Bank", "Karnataka Bank", "KBLBNK KARBNK KTKBNK KRNBNK KRTBNK", (List) null, (List) null, 240), createBank(new BankLookup(), "dhanlaxmi", "Dhanlaxmi Bank", "Dhanlaxmi", "DHANBK 113000", (List) null, (List) null, 240), createBank(new BankLookup(), "csb", "CSB Bank", "CSB", "CSBBNK", (List) null, (List) null, 240), createBank(new BankLookup(), "jupiter", "Jupiter", "Jupiter", "JTEDGE", (List) null, CollectionUtils.listOf("money.jupiter"), 208), createBank(new BankLookup(), "jkbank", "J&K Bank", "J&K Bank", "JKBANK JKCARD 133333", (List) null, (List) null, 240), createBank(new BankLookup(), "dcb", "DCB Bank", "DCB", "DCBANK DCBBNK", (List) null, (List) null, 240), createBank(new BankLookup(), "dbs", "DBS Bank India", "DBS", "DBSBNK", (List) null, (List) null, 240), createBank(new BankLookup(), "sc", "Standard Chartered", "StanChart", "SCBANK FROMSC", CollectionUtils.listOf("Standard Chartered Bank"), (List) null, 224), createBank(new BankLookup(), "hsbc", "HSBC", "HSBC", "HSBCIN HSBCBK HSBCEX HSBCIM 100022", CollectionUtils.listOf("HSBC India"), (List) null, 224), createBank(new BankLookup(), "citi", "Citibank", "Citi", "CITIBK CITIBA CITIBN CITI 152484", (List) null, (List) null, 240), createBank(new BankLookup(), "au", "AU Small Finance Bank", "AU", "AUBANK AUBSMS AUBMSG", CollectionUtils.listOf("AU Bank"), (List) null, 224), createBank(new BankLookup(), "equitas", "Equitas Small Finance Bank", "Equitas", "EQUTAS EQBANK EQUTAT EQUTAX", (List) null, (List) null, 240), createBank(new BankLookup(), "ujjivan", "Ujjivan Small Finance Bank", "Ujjivan", "UJJIVN UJVNBP", (List) null, (List) null, 240), createBank(new BankLookup(), "bandhan", "Bandhan Bank", "Bandhan", "BDNSMS BNDNBK BNDNHL 154321", (List) null, (List) null, 240), createBank(new BankLookup(), "jana", "Jana Small Finance Bank", "Jana", "JANABK JANATR JANATX", (List) null, (List) null, 240), createBank(new BankLookup(), "suryoday", "Suryoday Small Finance Bank", "Suryoday", "SSFBNK SRYLTD SMFLTD 120017", (List) null, (List) null, 240), createBank(new BankLookup(), "utkarsh", "Utkarsh Small Finance Bank", "Utkarsh", "UTKSFB UTKBNK UTKMIS", (List) null, (List) null, 240), createBank(new BankLookup(), "esaf", "ESAF Small Finance Bank", "ESAF", "ESAFSF ESAFTR ESAFOT", (List) null, (List) null, 240), createBank(new BankLookup(), "unity", "Unity Small Finance Bank", "Unity", "UNTYCC", (List) null, (List) null, 240), createBank(new BankLookup(), "paytmpb", "Paytm Payments Bank", "Paytm PB", "PAYTMB IPAYTM", (List) null, (List) null, 240), createBank(new BankLookup(), "airtelpb", "Airtel Payments Bank", "Airtel PB", "AIRBNK AIRBSE AIRBSI 171717 177177", (List) null, CollectionUtils.listOf("com.myairtelapp"), 208), createBank(new BankLookup(), "ippb", "India Post Payments Bank", "IPPB", "IPBMSG MYIPPB IPBOTP IPBKYC", (List) null, (List) null, 240), createBank(new BankLookup(), "finopb", "Fino Payments Bank", "Fino PB", "FINOBK FINOPB FINOIN", (List) null, (List) null, 240), createBank(new BankLookup(), "nsdlpb", "NSDL Payments Bank", "NSDL PB", "NSDLPB NSDLCD NSDLRM 111555", (List) null, (List) null, 240), createBank(new BankLookup(), "jiopb", "Jio Payments Bank", "Jio PB", "JIOPBS", (List) null, (List) null, 240), createBank(new BankLookup(), "amex", "American Express", "Amex", "AMEXIN MYAMEX AMEXBK", (List) null, (List) null, 240), createBank(new BankLookup(), "onecard", "OneCard", "OneCard", "SBMONE", (List) null, (List) null, 240), createBank(new BankLookup(), "slice", "slice", "slice", "SLCBNK SLCEIT", (List) null, CollectionUtils.listOf("indwin.c3.shareapp"), 208), createBank(new BankLookup(), "rbl", "RBL Bank", "RBL", "RBLBNK RBLCRD RBLCCC RATNAK SPRCRD", (List) null, (List) null, 240), createBank(new BankLookup(), "saraswat", "Saraswat Bank", "Saraswat", "SARBNK", (List) null, (List) null, 240), createBank(new BankLookup(), "svc", "SVC Bank", "SVC", "SVC", (List) null, (List) null, 240), createBank(new BankLookup(), "keralagramin", "Kerala Gramin Bank", "Kerala Gramin", "KGBANK", (List) null, (List) null, 240), createBank(new BankLookup(), "keralabank", "Kerala Bank", "Kerala Bank", "KELBNK", (List) null, (List) null, 240), createBank(new BankLookup(), "dop", "India Post", "India Post", "DOPBNK", (List) null, (List) null, 240), createBank(new BankLookup(), "pluxee", "Pluxee", "Pluxee", "PLUXEE", (List) null, (List) null, 240), createBank(new BankLookup(), "amazonpay", "Amazon Pay", "Amazon Pay", "JUSPAY", (List) null, (List) null, 240), createBank(new BankLookup(), "phonepe", "PhonePe", "PhonePe", "PHONPE PHONEP PHONEPE", (List) null, (List) null, 112), createBank(new BankLookup(), "famapp", "FamApp", "FamApp", "TRIOTK", (List) null, (List) null, 240), createBank(new BankLookup(), "cred", "CRED", "CRED", "CREDIN", (List) null, (List) null, 112), createBank(new BankLookup(), "jiopay", "JioPay", "JioPay", "JIOPAY", (List) null, (List) null, 112), createBank(new BankLookup(), "axio", "Axio", "Axio", "AXIOFS AXIOLN", (List) null, (List) null, 240)});

    /**
     * Entries keyed by their code, in table order; assigned in the static block.
     */
    public static final LinkedHashMap banksByCode;

    /**
     * Despite the name, keyed by each uppercased SMS sender ID rather than by keywords;
     * findBySmsSender reads it.
     */
    public static final MapBuilder banksByUpperKeyword;

    /**
     * Keyed by the normalized form of every keyword (full name, short name and extra keywords),
     * e.g. "foo bank".
     */
    public static final MapBuilder banksByNormalizedKeyword;

    /**
     * Keyed by normalized sender names, e.g. "foo bank transaction alerts" for an entry whose full
     * name is "Foo Bank".
     */
    public static final MapBuilder banksByNormalizedSender;

    /**
     * Maps non-bank sender codes, stored uppercase and not normalized, to the reason they are
     * excluded.
     */
    public static final MapBuilder merchantCategories;

    // flags: 16 drops the extra keywords, 32 drops the packages, 64 and 128 clear the two boolean options
    public static BankInfo createBank(BankLookup lookup, String code, String name, String shortName, String smsSenderIds, List additionalKeywords, List androidPackages, int flags) {
        // A set bit replaces the list with an empty one whether or not a list was passed; e.g.
        // flags 208 (128+64+16) drop the extra keywords but keep the packages.
        List extraKeywords = (flags & 16) != 0 ? EmptyLists.INSTANCE : additionalKeywords;
        List packages = (flags & 32) != 0 ? EmptyLists.INSTANCE : androidPackages;
        // Each boolean is true only while its bit is clear: 192 (128+64) makes both false, 128
        // alone leaves fixedBadge true, and 112 (64+32+16) leaves knownBal true.
        boolean fixedBadge = (flags & 64) == 0;
        boolean knownBal = (flags & 128) == 0;
        // The full and short names always join the keywords, so findByKeyword resolves them even
        // for rows with no extra keywords.
        List allNames = CollectionUtils.plus(CollectionUtils.listOf(new String[]{name, shortName}), extraKeywords);
        Set<String> keywords = CollectionUtils.toSet(allNames);
        CandidateSet senderNames = new CandidateSet();
        // Adds each of the two names with each of the five suffixes, e.g. "Foo Bank Alerts" and
        // "Foo InstaAlerts" for full name "Foo Bank" and short name "Foo".
        for (String baseName : (List<String>) CollectionUtils.listOf(new String[]{name, shortName})) {
            for (String suffix : (List<String>) nameSuffixes) {
                senderNames.add(baseName + suffix);
            }
        }
        CandidateSet senderNameSet = senderNames.build();
        Iterable iterable = StringUtils.split(smsSenderIds, new char[]{' '});
        ArrayList smsIdSet = new ArrayList();
        // Splitting on single spaces yields empty parts where spaces are doubled; the blank check
        // drops them, so "AAA  BBB" still gives exactly two IDs.
        for (Object part : iterable) {
            if (!StringUtils.isBlank((String) part)) {
                smsIdSet.add(part);
            }
        }
        ArrayList upperIds = new ArrayList(CollectionUtils.sizeOrDefault(smsIdSet));
        for (Object id : smsIdSet) {
            // Locale.ROOT keeps the uppercasing independent of the device language; digit-only IDs
            // pass through unchanged.
            String toUpperCase = ((String) id).toUpperCase(Locale.ROOT);
            upperIds.add(toUpperCase);
        }
        // As a set, an ID repeated within one row collapses to one.
        Set<String> smsSenderIdSet = CollectionUtils.toSet(upperIds);
        Set packageNameSet = CollectionUtils.toSet(packages);
        return new BankInfo(code, name, shortName, smsSenderIdSet, keywords, senderNameSet, packageNameSet, fixedBadge, knownBal);
    }

    public static BankInfo findBySmsSender(String senderId) {
        if (senderId != null) {
            // Exact lookup of the whole uppercased ID: "abcdef" finds the row listing ABCDEF, but
            // any extra characters around the ID find nothing.
            String upperCase = senderId.toUpperCase(Locale.ROOT);
            return (BankInfo) banksByUpperKeyword.get(upperCase);
        }
        return null;
    }

    public static BankInfo findByKeyword(String keyword) {
        if (keyword != null) {
            // Normalizing the query the same way the keys were stored means "  Foo   Bank " finds
            // the entry with keyword "Foo Bank"; an unknown keyword returns null.
            return (BankInfo) banksByNormalizedKeyword.get(normalize(keyword));
        }
        return null;
    }

    public static BankInfo findByCode(String code) {
        if (code != null) {
            // Codes are matched exactly as given, with no case folding or trimming.
            return (BankInfo) banksByCode.get(code);
        }
        return null;
    }

    public static String getNameByCode(String code) {
        if (code != null) {
            BankInfo found = (BankInfo) banksByCode.get(code);
            if (found != null) {
                // Returns the short name, not the full name; an unknown or null code yields null.
                return found.shortName;
            }
        }
        return null;
    }

    // Longest name or keyword (3+ chars) found in the text as a whole word wins.
    public static BankInfo findByMessageText(String body) {
        // Stays null when the body is null, blank or contains no whole-word match.
        BankInfo bestMatch = null;
        if (body != null && !StringUtils.isBlank(body)) {
            String lowerBody = body.toLowerCase(Locale.ROOT);
            int bestMatchLength = 0;
            for (Object item : banks) {
                BankInfo bank = (BankInfo) item;
                // Name and short name are already among the keywords, so each is tried twice; the
                // strict comparison below makes the repeat harmless.
                ArrayList candidates = CollectionUtils.plus(CollectionUtils.listOf(new String[]{bank.name, bank.shortName}), (Iterable) bank.keywords);
                for (Object candidate : candidates) {
                    String keyword = (String) candidate;
                    String lowerKeyword;
                    // Keywords under three characters are skipped, so a two-letter short name
                    // never matches here; its entry can still match through a longer full name.
                    if (keyword.length() >= 3) {
                        lowerKeyword = keyword.toLowerCase(Locale.ROOT);
                        // Every position of the keyword in the body is checked for word boundaries.
                        int index = StringUtils.indexOf(lowerBody, lowerKeyword, 0, false, 6);
                        while (index >= 0) {
                            // The start and end of the text count as a space, so a keyword at
                            // either edge can still be a whole word.
                            char before = index == 0 ? ' ' : lowerBody.charAt(index - 1);
                            char after = (index + lowerKeyword.length()) >= lowerBody.length() ? ' ' : lowerBody.charAt(index + lowerKeyword.length());
                            // Only a strictly longer whole-word match replaces the current best,
                            // so on ties the bank earlier in the table wins. Example: in "your foo
                            // card ends 12", short name "Foo" (length 3) matches first, then a
                            // later entry named "Foo Card" (length 8) takes over; "foo" inside
                            // "foocard" fails because 'c' follows it.
                            if (!Character.isLetterOrDigit(before) && !Character.isLetterOrDigit(after) && lowerKeyword.length() > bestMatchLength) {
                                bestMatchLength = lowerKeyword.length();
                                bestMatch = bank;
                            }
                            // Searching again from index + 1 lets a rejected hit, such as one
                            // embedded in a longer word, be followed by a valid one later in the
                            // text.
                            index = lowerBody.indexOf(lowerKeyword, index + 1);
                        }
                    }
                }
            }
        }
        return bestMatch;
    }

    public static String normalize(String text) {
        // Trims, collapses each run of whitespace to a single space and lowercases, so "
        // Foo<tab><tab>Bank " becomes "foo bank"; the static block builds the keyword and
        // sender-name maps with this same function, so stored keys and queries take one form.
        String trim = StringUtils.trim(text).toString();
        Pattern compile = Pattern.compile("\\s+");
        String replaceAll = compile.matcher(trim).replaceAll(" ");
        String lowerCase = replaceAll.toLowerCase(Locale.ROOT);
        return lowerCase;
    }

    static {
        // merchantCategories does not depend on banks; the bank maps below read the banks list,
        // which is already set because its initializer precedes this block.
        MapBuilder merchantCategories2 = new MapBuilder();
        List<String> merchantSenders = (List<String>) CollectionUtils.listOf(new String[]{"AIRINF", "VICARE", "MLKBKT", "COLEXO", "SWIGGY", "ZOMATO", "BMSHOW", "HPPAY", "HPPAYS", "IONEMG", "ADANIL", "ADNLNG", "ITDCPC", "BHRTPE"});
        for (String sender : merchantSenders) {
            merchantCategories2.put(sender, ExclusionCause.MERCHANT_NOTIFICATION);
        }
        List<String> investmentSenders = (List<String>) CollectionUtils.listOf(new String[]{"PASCAP", "NSEIPO", "NSDLPN", "MUFGIN", "BSEIPO", "CDSLIN", "NSDLIN", "CAMSMF", "KFINTK", "TATALI", "UIICLT", "POLBAZ", "PTNNPS", "BSELTD"});
        for (String sender : investmentSenders) {
            merchantCategories2.put(sender, ExclusionCause.INVESTMENT_NOTICE);
        }
        merchantCategories2.put("EPFOHO", ExclusionCause.NOT_ALLOWLISTED);
        merchantCategories = merchantCategories2.build();
        // Sized from the table length, with a floor of 16.
        int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(banks));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap byCode = new LinkedHashMap(initialCapacity);
        for (Object item : banks) {
            BankInfo bank = (BankInfo) item;
            String key = bank.code;
            // Codes are distinct across the table, so no entry overwrites another here.
            byCode.put(key, item);
        }
        banksByCode = byCode;
        MapBuilder banksByUpperKeywordBuilder = new MapBuilder();
        for (Object item : banks) {
            BankInfo bank = (BankInfo) item;
            // Sender IDs were uppercased in createBank, so they go in unchanged and match the
            // uppercased query in findBySmsSender.
            for (Object sender : bank.smsSenders) {
                banksByUpperKeywordBuilder.put((String) sender, bank);
            }
        }
        banksByUpperKeyword = banksByUpperKeywordBuilder.build();
        MapBuilder banksByKeywordBuilder = new MapBuilder();
        for (Object item : banks) {
            BankInfo bank = (BankInfo) item;
            for (Object keyword : bank.keywords) {
                // Keywords are normalized before insertion so that findByKeyword's normalized
                // query can hit them.
                String normalizeBankText = normalize((String) keyword);
                banksByKeywordBuilder.put(normalizeBankText, bank);
            }
        }
        banksByNormalizedKeyword = banksByKeywordBuilder.build();
        MapBuilder banksBySenderNameBuilder = new MapBuilder();
        for (Object item : banks) {
            BankInfo bank = (BankInfo) item;
            for (Object senderName : bank.senderNames) {
                // Sender names get the same normalization, e.g. "Foo Bank Alerts" is stored as
                // "foo bank alerts".
                String normalizeBankText2 = normalize((String) senderName);
                banksBySenderNameBuilder.put(normalizeBankText2, bank);
            }
        }
        banksByNormalizedSender = banksBySenderNameBuilder.build();
    }
}
