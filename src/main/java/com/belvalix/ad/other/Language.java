/*
 * Holds the user-facing text for prompts, ad notices and reward labels as public static fields
 * that start in English and are overwritten in place by init, according to the device's default
 * locale language. Callers read the fields directly, so init must run before any text is shown if
 * that text is to appear localized. Until then, or for a language with no branch, the English
 * defaults stay. getAdAwardUnit reads the shared unit array, so its result follows whatever
 * language init last applied. All state is static and shared by every caller in the process.
 */
package com.belvalix.ad.other;

import android.app.Activity;

import com.cyvebex.tool.Tool;

import java.util.Locale;

/**
 * Every member is static, so the class works as a single shared table of strings rather than as a
 * per-instance object.
 */
public class Language {
    /**
     * Label passed as the first argument to Tool.log_v by getLanguage and init; it is the only
     * final field here.
     */
    public static final String TAO = "tao";
    /**
     * Dialog button and title text; only the Chinese branch of init replaces these three, so every
     * other language keeps the English values.
     */
    public static String cancel = "No";
    public static String confirm = "Yes";
    public static String prompt = "Prompt";
    /**
     * Indexed by reward kind: 0 gold, 1 diamond, 2 banknote. init writes into this same array
     * object instead of replacing it, so any reference a caller has kept sees the new entries.
     */
    public static String[] cbUnitList = new String[]{"Gold", "Diamond", "Banknote"};
    /**
     * Pieces of ad-offer messages; in every language the no-ad suffix begins with a space, unlike
     * the two prefixes.
     */
    public static String cbHasPrefix = "Download games available";
    public static String cbNoHasSuffix = " There are currently no advertising.";
    public static String cbAwardPrefix = "By downloading the game you get";

    /**
     * Maps a reward name, given in either Chinese or English, to its unit label in the current
     * language by picking an index into cbUnitList. Example: after init on a French device, "钻石"
     * or "Diamond" gives "diamant". Any other string, including "Banknote", falls back to index 0.
     * A null reward throws NullPointerException because equals is called on it.
     */
    public static String getAdAwardUnit(String reward) {
        // Default to the gold label so unmatched input still yields a unit.
        String result = Language.cbUnitList[0];
        // Matching is exact and case-sensitive: "gold" or " Gold" fails this test but still lands
        // on index 0 through the default.
        if (reward.equals("金币") || reward.equals("Gold")) {
            result = Language.cbUnitList[0];
        } else if (reward.equals("钻石") || reward.equals("Diamond")) {
            result = Language.cbUnitList[1];
        }
        return result;
    }


    /**
     * Rating-request text; every non-English branch of init replaces it.
     */
    public static String evaluateContent = "Our god,We begging to get an rating from you!T_T";
    /**
     * Ad notice; only ten branches set it (zh, fr, it, de, es, ru, ko, ja, pt, ar), and the rest
     * keep the current value.
     */
    public static String adDeclare = "Sorry, We need ads to feed our team. We are all free.";

    /**
     * Format string with one %d slot for a day count, e.g. String.format(fbReward, 3) gives "3
     * days no ad If install this app!". The French, German, Korean and Hindi branches leave it
     * unchanged, and the Japanese text puts the placeholder mid-sentence.
     */
    public static String fbReward = "%d days no ad If install this app!";


    //获取当前的语言环境
    public static String getLanguage() {
        // Only the language part of the default locale is used, so regional variants such as zh_CN
        // and zh_TW both yield "zh" and share one branch in init.
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Hands the code to Tool.log_v under the TAO label on every call before returning it.
        Tool.log_v(TAO, "语言:" + lang);
        return lang;
    }

    //初始化显示的语言
    public static void init(Activity activity) {
        // Read once; the chain below compares with the literal first, so each branch is a plain
        // string match on the returned code.
        String languageIdentifier = Language.getLanguage();

        // English needs no work because the field initializers already hold English text; a code
        // with no branch also falls through and keeps the current values.
        if ("en".equals(languageIdentifier)) {
        } else if ("zh".equals(languageIdentifier)) {
            Tool.log_v(TAO, "中文");

            // Each branch overwrites only the fields it names and nothing resets the others, so a
            // second call after a locale change keeps earlier values there: zh then fr leaves
            // confirm with the Chinese text.
            Language.confirm = "确定";
            Language.cancel = "取消";
            Language.prompt = "提示";
            Language.cbHasPrefix = "下载游戏可获得";
            Language.cbNoHasSuffix = " 当前没有广告。";
            Language.cbAwardPrefix = "通过下载游戏你获得了";
            // Units are written element by element into the shared array, so getAdAwardUnit
            // returns these labels from now on.
            Language.cbUnitList[0] = "金币";
            Language.cbUnitList[1] = "钻石";
            Language.cbUnitList[2] = "钞票";

            Language.evaluateContent = "喜欢吗？提交一下你的宝贵意见吧！";
            Language.adDeclare = "对不起，我们需要广告来养活我们的团队。我们是完全免费的。";
            Language.fbReward = "%d 天没有广告如果安装这个程序！";


        } else if ("fr".equals(languageIdentifier)) {
            // From here on, no branch touches confirm, cancel or prompt.
            Language.cbHasPrefix = "Télécharger des jeux disponibles";
            Language.cbNoHasSuffix = " Il n'y a actuellement aucune publicité.";
            Language.cbAwardPrefix = "En téléchargeant le jeu, vous obtenez";
            Language.cbUnitList[0] = "or";
            Language.cbUnitList[1] = "diamant";
            Language.cbUnitList[2] = "billet de banque";

            Language.evaluateContent = "Notre Dieu, nous prie d'obtenir une cote de vous!";
            Language.adDeclare = "Désolé, Nous avons besoin d'annonces à nourrir notre équipe. Nous sommes tous libres.";


        } else if ("it".equals(languageIdentifier)) {

            Language.cbHasPrefix = "Download giochi disponibili";
            Language.cbNoHasSuffix = " Al momento non ci sono pubblicità.";
            Language.cbAwardPrefix = "Scaricando il gioco si ottiene";
            Language.cbUnitList[0] = "oro";
            Language.cbUnitList[1] = "diamante";
            Language.cbUnitList[2] = "banconota";

            Language.evaluateContent = "Il nostro Dio, ci permetto di ottenere un punteggio da voi!";
            Language.adDeclare = "Siamo spiacenti, Abbiamo bisogno di annunci per alimentare la nostra squadra. Siamo tutti liberi.";
            Language.fbReward = "%d  giorni nessun annuncio se installare questa app!";

        } else if ("de".equals(languageIdentifier)) {
            Language.cbHasPrefix = "Download-Spiele zur Verfügung";
            Language.cbNoHasSuffix = " Es liegen noch keine Werbung.";
            Language.cbAwardPrefix = "Mit dem Herunterladen der Spiel erhalten Sie";
            Language.cbUnitList[0] = "Gold";
            Language.cbUnitList[1] = "Diamant";
            Language.cbUnitList[2] = "Geldschein";

            Language.evaluateContent = "Unser Gott, wir bitten um eine Bewertung zwischen Ihnen!";
            Language.adDeclare = "Sorry, wir brauchen Anzeigen unser Team zu ernähren. Wir sind alle frei.";


        } else if ("es".equals(languageIdentifier)) {
            Language.cbHasPrefix = "Descargar juegos disponibles";
            Language.cbNoHasSuffix = " En este momento hay ningún tipo de publicidad.";
            Language.cbAwardPrefix = "Al descargar el juego usted consigue";
            Language.cbUnitList[0] = "oro";
            Language.cbUnitList[1] = "diamante";
            Language.cbUnitList[2] = "Billete de banco";

            Language.evaluateContent = "Nuestro Dios, te rogamos para obtener una calificación de usted!";
            Language.adDeclare = "Lo sentimos, Necesitamos anuncios para alimentar a nuestro equipo. Todos somos libres.";
            Language.fbReward = "%d  días no hay anuncios en caso de instalar esta aplicación!";


        } else if ("nl".equals(languageIdentifier)) {
            // Dutch sets fbReward but not adDeclare; the Hungarian, Thai, Malay, Indonesian,
            // Vietnamese and Tagalog branches below follow the same pattern.
            Language.cbHasPrefix = "Download games beschikbaar";
            Language.cbNoHasSuffix = " Er zijn geen reclame.";
            Language.cbAwardPrefix = "Door het downloaden van het spel krijg je";
            Language.cbUnitList[0] = "goud";
            Language.cbUnitList[1] = "diamant";
            Language.cbUnitList[2] = "bankbiljet";


            Language.evaluateContent = "Onze God, wij smeken om een rating te krijgen van u!";
            Language.fbReward = "%d  dagen geen advertentie Als deze app te installeren!";


        } else if ("ru".equals(languageIdentifier)) {
            Language.cbHasPrefix = "Скачать игры, доступные";
            Language.cbNoHasSuffix = " Там в настоящее время нет рекламы.";
            Language.cbAwardPrefix = "Скачивая игру, вы получаете";
            Language.cbUnitList[0] = "золото";
            Language.cbUnitList[1] = "алмаз";
            Language.cbUnitList[2] = "Банкнота";

            Language.evaluateContent = "Наш Бог, мы просим, чтобы получить рейтинг от вас!";
            Language.adDeclare = "К сожалению, мы должны объявления кормить нашу команду. Мы все свободны.";
            Language.fbReward = "%d  дней нет объявлений Если установить это приложение!";


        } else if ("ko".equals(languageIdentifier)) {
            // Korean sets adDeclare but not fbReward, as the French and German branches do.
            Language.cbHasPrefix = "사용 가능한 다운로드 게임";
            Language.cbNoHasSuffix = " 어떤 광고는 현재 없습니다.";
            Language.cbAwardPrefix = "당신이 얻을 게임을 다운로드";
            Language.cbUnitList[0] = "금";
            Language.cbUnitList[1] = "다이아몬드";
            Language.cbUnitList[2] = "지폐";

            Language.evaluateContent = "우리의 하나님, 우리는 당신 점을 얻기 위해 구걸!";
            Language.adDeclare = "죄송합니다, 우리는 우리의 팀을 공급하기 위해 광고를해야합니다. 우리는 모두 무료입니다.";


        } else if ("ja".equals(languageIdentifier)) {
            Language.cbHasPrefix = "利用可能なゲームをダウンロードします。";
            Language.cbNoHasSuffix = " 全く広告は現在ありません。";
            Language.cbAwardPrefix = "あなたが得る、ゲームをダウンロードすることにより";
            Language.cbUnitList[0] = "ゴールド";
            Language.cbUnitList[1] = "ダイヤモンド";
            Language.cbUnitList[2] = "紙幣";

            Language.evaluateContent = "私たちの神は、私たちはあなたからの評価を得るために頼む！";
            Language.adDeclare = "申し訳ありませんが、私たちはチームを養うために広告を必要としています。我々は、すべて無料です。";
            Language.fbReward = "このアプリをインストールした場合%d 日なし広告！";


        } else if ("hu".equals(languageIdentifier)) {
            Language.cbHasPrefix = "Letölthető játékok elérhető";
            Language.cbNoHasSuffix = " Jelenleg nincs reklám.";
            Language.cbAwardPrefix = "Letöltésével a játék kapsz";
            Language.cbUnitList[0] = "arany";
            Language.cbUnitList[1] = "gyémánt";
            Language.cbUnitList[2] = "bankjegy";

            Language.evaluateContent = "A mi Istenünk, kérünk, hogy egy hitelminősítő től!";
            Language.fbReward = "%d  napig nem ad Ha telepíti ezt az alkalmazást!";


        } else if ("pt".equals(languageIdentifier)) {
            Language.cbHasPrefix = "Download de jogos disponíveis";
            Language.cbNoHasSuffix = " Atualmente nenhuma publicidade.";
            Language.cbAwardPrefix = "Ao fazer o download do jogo você começa";
            Language.cbUnitList[0] = "ouro";
            Language.cbUnitList[1] = "diamante";
            Language.cbUnitList[2] = "banknote";

            Language.evaluateContent = "Nosso Deus, pedimos para obter uma classificação de você!";
            Language.adDeclare = "Desculpe, Precisamos de anúncios para alimentar a nossa equipe. Nós somos todos livres.";
            Language.fbReward = "%d  dias sem anúncios Se instalar este app!";


        } else if ("ar".equals(languageIdentifier)) {
            Language.cbHasPrefix = "تحميل الألعاب المتاحة";
            Language.cbNoHasSuffix = " لا يوجد حاليا أي إعلانات.";
            Language.cbAwardPrefix = "عن طريق تحميل اللعبة تحصل";
            Language.cbUnitList[0] = "الذهب";
            Language.cbUnitList[1] = "الماس";
            Language.cbUnitList[2] = "الأوراق النقدية";

            Language.evaluateContent = "إلهنا، ونحن التسول للحصول على تصنيف من أنت!";
            Language.adDeclare = "آسف، نحن بحاجة الإعلانات لتغذية فريقنا. ونحن جميعا مجانا.";
            Language.fbReward = "%d  أيام دون الإعلان إذا تثبيت هذا التطبيق!";


        } else if ("th".equals(languageIdentifier)) {
            Language.cbHasPrefix = "ดาวน์โหลดเกมใช้ได้";
            Language.cbNoHasSuffix = " ขณะนี้มีการโฆษณาไม่มี";
            Language.cbAwardPrefix = "โดยการดาวน์โหลดเกมที่คุณได้รับ";
            Language.cbUnitList[0] = "ทอง";
            Language.cbUnitList[1] = "เพชร";
            Language.cbUnitList[2] = "แบงก์";

            Language.evaluateContent = "พระเจ้าของเราเราขอให้ได้รับการจัดอันดับจากคุณ!";
            Language.fbReward = "%d  วันไม่มีโฆษณาหากติดตั้ง app นี้!";


        } else if ("hi".equals(languageIdentifier)) {
            // Hindi replaces only the ad-offer pieces, the units and evaluateContent; adDeclare
            // and fbReward stay as they were.
            Language.cbHasPrefix = "उपलब्ध डाउनलोड खेल";
            Language.cbNoHasSuffix = " कोई विज्ञापन नहीं है.";
            Language.cbAwardPrefix = "आप प्राप्त कर खेल को डाउनलोड करके";
            Language.cbUnitList[0] = "सोना";
            Language.cbUnitList[1] = "हीरा";
            Language.cbUnitList[2] = "नोट";

            Language.evaluateContent = "हमारा भगवान है, हम तुम से एक रेटिंग प्राप्त करने के लिए भीख मांगती हूँ!";

        } else if ("ms".equals(languageIdentifier)) {
            Language.cbHasPrefix = "Muat turun permainan yang tersedia";
            Language.cbNoHasSuffix = " Saat ini tidak ada iklan.";
            Language.cbAwardPrefix = "Dengan memuat turun permainan yang anda dapat";
            Language.cbUnitList[0] = "emas";
            Language.cbUnitList[1] = "berlian";
            Language.cbUnitList[2] = "uang kertas";

            Language.evaluateContent = "Tuhan kami, kami mohon mendapatkan Kedudukan daripada anda!";
            Language.fbReward = "%d  hari tiada iklan Jika memasang aplikasi ini!";


        } else if ("id".equals(languageIdentifier)) {
            Language.cbHasPrefix = "Download game yang tersedia";
            Language.cbNoHasSuffix = " Tidak ada iklan saat ini.";
            Language.cbAwardPrefix = "Dengan men-download permainan Anda mendapatkan";
            Language.cbUnitList[0] = "emas";
            Language.cbUnitList[1] = "berlian";
            Language.cbUnitList[2] = "uang kertas";

            Language.evaluateContent = "Allah kita, kami mohon untuk mendapatkan rating dari Anda!";
            Language.fbReward = "%d  hari ada iklan Jika menginstal aplikasi ini!";


        } else if ("vi".equals(languageIdentifier)) {
            Language.cbHasPrefix = "Tải về trò chơi có sẵn";
            Language.cbNoHasSuffix = " Hiện tại không có quảng cáo.";
            Language.cbAwardPrefix = "Bằng cách tải về các trò chơi bạn nhận được";
            Language.cbUnitList[0] = "vàng";
            Language.cbUnitList[1] = "kim cương";
            Language.cbUnitList[2] = "giấy bạc";

            Language.evaluateContent = "Thiên Chúa của chúng ta, chúng ta cầu xin để có được một đánh giá từ các bạn!";
            Language.fbReward = "%d  ngày không có quảng cáo Nếu cài đặt ứng dụng này!";


        } else if ("tl".equals(languageIdentifier)) {
            Language.cbHasPrefix = "I-download ang mga laro magagamit";
            Language.cbNoHasSuffix = " Sa kasalukuyan ay walang advertising.";
            Language.cbAwardPrefix = "Sa pag-download ng laro makakakuha ka ng";
            Language.cbUnitList[0] = "ginto";
            Language.cbUnitList[1] = "brilyante";
            Language.cbUnitList[2] = "papel de bangko";


            Language.evaluateContent = "Ang aming Diyos, humingi namin upang makakuha ng isang rating mula sa iyo!T_T";
            Language.fbReward = "%d  days no ad Kung i-install ang app na ito!";


        }

    }
}
