/*
 * Shared constants for a stock quote display: table column labels, currency names and codes, HTTP
 * request header pairs, symbol lists per market, a dialog font, header and price-change colors,
 * and two-letter country codes. Classes such as Trade implement this interface to use the names
 * unqualified. Each field is public static final, but only the array reference is final, so any
 * code can still overwrite array elements, and every user sees the change. Symbol lists differ in
 * shape: some inner arrays hold just a symbol, others a symbol and a description.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public interface Constants
{
    /**
     * Thirty column labels. Any code that picks a label by position sees a different label after a
     * reorder, so entries should only be appended or changed in place.
     */
    public static final String COLUMN_HEADERS[] = { "Var_%", "Last", "Bid", "Ask", "Var.", "Volume", "Time", "Avg_Vol", "Low", "High", "Bid×Ask", "Prev_Cls", "Open", "Yr_High", "Yr_Low", "Earn/Shr", "P/E", "Mkt_Cap", "Div/Shr", "Yield", "Ex-Div", "Div_Date", "Date", "Symbol", "Quantity", "Cost", "Capital", "Result", "Comment", "Description" };
    /**
     * Parallel to CURRENCY_CODES: the same index names the same currency in both, with ten entries
     * each. The final "Currency" entry is a generic label rather than a real currency. Two names
     * use octal character escapes for currency signs.
     */
    public static final String CURRENCY_NAMES[] = { "U.S. $", "Aust $", "U.K. \243", "Can $", "DMark", "FFranc", "\245en", "SFranc", "Euro", "Currency" };
    /**
     * Kept in the same order as CURRENCY_NAMES; adding a currency means adding to both arrays at
     * the same index.
     */
    public static final String CURRENCY_CODES[] = { "USD", "AUD", "GBP", "CAD", "DEM", "FRF", "YEN", "CHF", "EUR", "Currency" };
    /**
     * Each inner array is one request header as {name, value}; this set asks the server to keep
     * the connection open.
     */
    public static final String STREAMER_HEADERS[][] = { { "User-Agent", "Streamer Display v1.9.9.3" }, { "Connection", "Keep-Alive" } };
    /**
     * Same {name, value} layout as STREAMER_HEADERS, but this set asks the server to close the
     * connection after the response.
     */
    public static final String BROWSER_HEADERS[][] = { { "User-Agent", "Mozilla/4.7 [en] (X11; I; Linux 2.2.13 i686)" }, { "Referer", "http://www.quoteservice.example/quote/" }, { "Connection", "close" } };
    /**
     * Thirty entries, each a one-element array holding only the symbol. Most carry a ".us" suffix;
     * "INTC" and "MSFT" have none, so suffix-based lookups treat those two differently.
     */
    public static final String US_SYMBOLS[][] = {
	{ "AA.us" }, { "ALD.us" }, { "AXP.us" }, { "BA.us" }, { "C.us" },
	{ "CAT.us" }, { "DD.us" }, { "DIS.us" }, { "EK.us" }, { "GE.us" },
	{ "GM.us" }, { "GT.us" }, { "HWP.us" }, { "IBM.us" }, { "INTC" },
	{ "IP.us" }, { "JNJ.us" }, { "JPM.us" }, { "KO.us" }, { "MCD.us" },
	{ "MMM.us" }, { "MO.us" }, { "MRK.us" }, { "MSFT" }, { "PG.us" },
	{ "T.us" }, { "UK.us" }, { "UTX.us" }, { "WMT.us" }, { "XON.us" } };
    /**
     * Forty one-element entries; each symbol is a numeric code with a ".fr" suffix.
     */
    public static final String FR_SYMBOLS[][] = { { "12040.fr" }, { "12007.fr" }, { "13000.fr" }, { "12592.fr" }, { "12062.fr" }, { "13110.fr" }, { "12546.fr" }, { "12533.fr" }, { "12017.fr" }, { "12558.fr" }, { "12570.fr" }, { "12064.fr" }, { "13038.fr" }, { "12042.fr" }, { "12701.fr" }, { "12089.fr" }, { "13330.fr" }, { "12053.fr" }, { "13021.fr" }, { "12061.fr" }, { "12032.fr" }, { "12101.fr" }, { "12126.fr" }, { "12001.fr" }, { "12150.fr" }, { "12148.fr" }, { "12110.fr" }, { "13190.fr" }, { "13046.fr" }, { "12500.fr" }, { "12057.fr" }, { "12197.fr" }, { "12970.fr" }, { "13080.fr" }, { "12122.fr" }, { "12052.fr" }, { "12132.fr" }, { "12027.fr" }, { "13033.fr" }, { "12143.fr" } };
    /**
     * Thirty entries, each {symbol, description}. All but one use a numeric code; the exception is
     * a letter code. All symbols end in ".de".
     */
    public static final String DE_SYMBOLS[][] = {
	{ "500340.de", "Adidas-Salomon AG" },
	{ "840400.de", "Allianz AG, vink. Namens-A." },
	{ "515100.de", "BASF AG" }, { "575200.de", "Bayer AG" },
	{ "519000.de", "BMW AG, St." },
	{ "802200.de", "Bay. Hypo- u. Vereinsbank AG" },
	{ "803200.de", "Commerzbank AG" },
	{ "710000.de", "DaimlerChrysler AG" },
	{ "542500.de", "Degussa-Hüls" },
	{ "514000.de", "Deutsche Bank AG" },
	{ "804610.de", "Dresdner Bank" },
	{ "555700.de", "Deutsche Telekom" },
	{ "604843.de", "Henkel KGAA, Vz." }, { "575800.de", "Hoechst AG" },
	{ "627500.de", "Karstadt AG" },
	{ "823212.de", "Lufthansa AG, Namens-A." },
	{ "648300.de", "Linde AG" }, { "593700.de", "MAN AG, St." },
	{ "656000.de", "Mannesmann AG" }, { "725750.de", "Metro AG, St." },
	{ "843002.de", "M. Rück AG, Namens-A." },
	{ "695200.de", "Preussag AG" }, { "703700.de", "RWE AG, St." },
	{ "716463.de", "SAP AG, Vz." }, { "717200.de", "Schering AG" },
	{ "SIE.de", "SIEMENS AG " }, { "750000.de", "ThyssenKrupp AG" },
	{ "761440.de", "VEBA AG" }, { "762620.de", "VIAG AG" },
	{ "766400.de", "Volkswagen" } };
    /**
     * Each entry is {symbol, description} with a ".uk" suffix. Code that reads index 1 must check
     * the inner length, because US_SYMBOLS, FR_SYMBOLS and TECH_SYMBOLS entries have only index 0.
     */
    public static final String UK_SYMBOLS[][] = {
	{ "III.uk", "3i Group PLC" }, { "ANL.uk", "Abbey National PLC" },
	{ "AL.uk", "Alliance & Leicester PLC" },
	{ "ALLD.uk", "Allied Domecq PLC" },
	{ "ADZ.uk", "Allied Zurich PLC" }, { "AVZ.uk", "AMVESCAP PLC" },
	{ "ASSD.uk", "Asda Group PLC" },
	{ "ABF.uk", "Associated British Foods PLC" },
	{ "AZN.uk", "AstraZeneca" }, { "BAA.uk", "BAA PLC" },
	{ "BSCT.uk", "Bank of Scotland" },
	{ "BARC.uk", "Barclays PLC" }, { "BASS.uk", "Bass PLC" },
	{ "BG.uk", "BG PLC" }, { "BLT.uk", "Billiton PLC" },
	{ "BOC.uk", "BOC Group PLC" },
	{ "BOOT.uk", "Boots Company (The) PLC" }, { "BPA.uk", "BP Amoco PLC" },
	{ "BA.uk", "British Aerospace PLC" },
	{ "BAY.uk", "British Airways PLC" },
	{ "BATS.uk", "British American Tobacco PLC" },
	{ "BGY.uk", "British Energy PLC" },
	{ "BSY.uk", "British Sky Broadcasting Group PLC" },
	{ "BT.uk", "British Telecom PLC" }, { "CW.uk", "Cable and Wireless PLC" },
	{ "CBRY.uk", "Cadbury Schweppes PLC" },
	{ "CCM.uk", "Carlton Communications PLC" }, { "CNA.uk", "Centrica PLC" },
	{ "CGU.uk", "CGU PLC" }, { "CTM.uk", "COLT Telecom Group PLC" },
	{ "CPG.uk", "Compass Group PLC" },
	{ "DMGT.uk", "Daily Mail and General Trust PLC" }, { "DGE.uk", "Diageo PLC" },
	{ "DXNS.uk", "Dixons Group PLC" }, { "EMA.uk", "EMAP PLC" },
	{ "EMI.uk", "EMI Group PLC" }, { "EGS.uk", "Energis PLC" },
	{ "GKN.uk", "G K N PLC" }, { "GEC.uk", "General Electric Co PLC" },
	{ "GLXO.uk", "Glaxo Wellcome PLC" }, { "GAA.uk", "Granada Group PLC" },
	{ "GUS.uk", "Great Universal Stores PLC" }, { "HFX.uk", "Halifax PLC" },
	{ "HNS.uk", "Hanson PLC" }, { "HAS.uk", "Hays PLC" },
	{ "HG.uk", "Ladbroke Group" }, { "HSB.uk", "HSBC Holdings PLC" },
	{ "HSBA.uk", "HSBC HLDGS.UK ORD" },
	{ "ICI.uk", "Imperial Chemical Industries PLC" },
	{ "IMT.uk", "Imperial Tobacco Group PLC" },
	{ "ISYS.uk", "INVENSYS ORD 25P" }, { "KGF.uk", "Kingfisher PLC" },
	{ "LAND.uk", "Land Securities PLC" },
	{ "LGEN.uk", "Legal & General Group PLC" },
	{ "LLOY.uk", "Lloyds TSB Group PLC" }, { "MKS.uk", "Marks and Spencer PLC" },
	{ "MSY.uk", "Misys PLC" }, { "NGG.uk", "National Grid Group (The) PLC" },
	{ "NPR.uk", "National Power PLC" },
	{ "NWB.uk", "National Westminster Bank PLC" },
	{ "NXT.uk", "Next PLC" }, { "NU.uk", "Norwich Union PLC" },
	{ "ORA.uk", "Orange" }, { "PSON.uk", "Pearson PLC" },
	{ "CoPO.uk", "Peninsular & Oriental Steam Navigation" },
	{ "PWG.uk", "PowerGen PLC" },
	{ "PRU.uk", "Prudential Corporation PLC" },
	{ "RTK.uk", "Railtrack Group PLC" }, { "RCOL.uk", "Reckitt & Colman PLC" },
	{ "REED.uk", "Reed International PLC" },
	{ "RTO.uk", "Rentokil Initial PLC" },
	{ "RTR.uk", "Reuters Group PLC" }, { "RIO.uk", "Rio Tinto PLC" },
	{ "RR.uk", "Rolls-Royce PLC" },
	{ "RSA.uk", "Royal & Sun Alliance Insurance Group PLC" },
	{ "RBOS.uk", "Royal Bank of Scotland Group (The) PLC" },
	{ "SBRY.uk", "Sainsbury (J) PLC" },
	{ "SDRC.uk", "SCHRODERS NON.V ORD" },
	{ "SDR.uk", "Schroders PLC" },
	{ "SCTN.uk", "Scottish & Newcastle PLC" },
	{ "SSE.uk", "Scottish & Southern Energy PLC" },
	{ "SPW.uk", "Scottish Power PLC" },
	{ "SCR.uk", "Securicor PLC" }, { "SEM.uk", "Sema Group PLC" },
	{ "SVT.uk", "Severn Trent PLC" },
	{ "SHEL.uk", "Shell Transport and Trading Co PLC" },
	{ "SB.uk", "SmithKline Beecham PLC" },
	{ "SMIN.uk", "Smiths Industries PLC" },
	{ "SAB.uk", "STH.AFR.BREW. ORD $0.10" },
	{ "SGC.uk", "Stagecoach Holdings PLC" },
	{ "STAN.uk", "Standard Chartered PLC" },
	{ "SLP.uk", "Sun Life and Provincial Holdings PLC" },
	{ "TWT.uk", "Telewest Communications PLC" }, { "TSCO.uk", "Tesco PLC" },
	{ "TW.uk", "Thames Water PLC" }, { "ULVR.uk", "Unilever" },
	{ "UNWS.uk", "United News & Media PLC" },
	{ "UU.uk", "United Utilities PLC" },
	{ "VOD.uk", "Vodafone Group PLC" }, { "WTB.uk", "Whitbread PLC" },
	{ "WWH.uk", "Woolwich PLC" }, { "WPP.uk", "WPP Group PLC" } };
    /**
     * Eleven one-element entries, all ending in ".us". Note "MSFT.us" here and "MSFT" in
     * US_SYMBOLS are different strings.
     */
    public static final String TECH_SYMBOLS[][] = { { "CUBE.us" }, { "WPNE.us" }, { "MSFT.us" }, { "AMZN.us" }, { "YHOO.us" }, { "EGRP.us" }, { "KOOP.us" }, { "EBAY.us" }, { "SUNW.us" }, { "CNET.us" }, { "BRCM.us" } };
    /**
     * "Dialog" is an AWT logical font name that the platform maps to a real font, used here plain
     * at 10 points.
     */
    public static final Font DIALOG_FONT = new Font("Dialog", Font.PLAIN, 10);
    /**
     * Color(int) reads the value as 0xRRGGBB and gives a fully opaque color; the same holds for
     * each color below.
     */
    public static final Color LIMITS_HEADER_COLOR = new Color(0xC61486);
    public static final Color ALERT_HEADER_COLOR = new Color(0x51188E);
    /**
     * RISE_COLOR and FALL_COLOR form a pair; changing one alone can make the two hard to tell
     * apart.
     */
    public static final Color RISE_COLOR = new Color(0x3CB371);
    public static final Color FALL_COLOR = new Color(0xCD2626);
    public static final Color COLUMN_HEADER_COLOR = new Color(0x6959CF);
    public static final Color ROW_HEADER_COLOR = new Color(0xC6CECE);
    public static final Color PORTFOLIO_HEADER_COLOR = new Color(0x39B271);
    /**
     * Fourteen lowercase two-letter codes. "de", "fr", "uk" and "us" match the suffixes used in
     * the symbol lists above.
     */
    public static final String COUNTRY_CODES[] = { "au", "ca", "ch", "de", "es", "fr", "it", "no", "nz", "se", "uk", "us", "fx", "ux" };

}
