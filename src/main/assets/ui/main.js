// The game's main script: the engine calls hs_main(engine) once its add-ins are loaded, and
// <form title>_onLoad(form) each time a form is shown.
var engine = null, ui = null, title = null, game = null, click = null;

function hs_main(e) {
    engine = e;
    ui = engine.getUIAddin();
    engine.setJsGameLoadEventHandler("loading", "loaded", "loadFailed");
    engine.setJsNotifyUpdateUIEventHandler("statChanged");
    click = engine.createSound("click");
    Packages.com.segment.platform.net.NetworkClock.server = TIME_SERVER;
    showTitle();
}

function showTitle() {
    title = ui.createDialog("title.u");
    title.showDialog();
}

function title_onLoad(form) {
    var saved = engine.gameArchiveExist(0);
    form.getControl("continue").setVisible(saved);
    form.getControl("noSave").setVisible(!saved);
    form.getControl("newGame").addMouseUp("newGame");
    form.getControl("continue").addMouseUp("continueGame");
    form.getControl("quit").addMouseUp("quitGame");
    form.addBackKey("quitGame");
}

// New game: the hero is player slot 0 on the scene header's start map.
function newGame() {
    click.start();
    engine.newGameLoad(0);
}

// Continue the saved game on the map it was saved on.
function continueGame() {
    engine.continueGameLoad();
}

function quitGame() {
    engine.exitGameMessageBox();
}

function loading(percent) {
}

// kind: 0 new game, 1 continued, 2 map switched.
function loaded(kind, hero) {
    if (game == null) {
        title.close();
        game = ui.createDialog("game.u");
        engine.setGameForm(game);
        game.showDialog();
        ui.addMainloopRunnable("walkThroughExit");
    }
    if (kind == 0) {
        // A new hero carries three Herbs and an Ether (goods 0 and 1 of the game database).
        engine.getCurHero().addGoods(0, 3);
        engine.getCurHero().addGoods(1, 1);
    }
    if (kind == 2) {
        // A map event's change of map came through the loading form.
        if (ui.getActiveForm().getTitle() == "loading") {
            ui.getActiveForm().close();
            game.show();
        }
        if (engine.getCurSceneId() == SECOND_MAP) {
            engine.getGameDataAddin().getSystemVariate(VISITS).addValue(1);
        }
    }
}

// System variables: saves made (kept across games), visits to the second map, the save guide's
// turn (set by map 1's event; both kept in a save).
var SAVES = 0, VISITS = 1, SAVE_GUIDE = 5;
var EXIT_X = 1250, SECOND_MAP = 2;

// Each frame: walking into the east door of map 1 leads to map 2.
function walkThroughExit() {
    // While a map loads, it has no hero yet.
    var hero = engine.getActor(0);
    if (engine.getCurSceneId() == 1 && hero != null && hero.getX() >= EXIT_X) {
        engine.switchGameLoad(SECOND_MAP, 64, 320, 3);
    }
}

function loadFailed() {
}

// An actor's value changed (actor, value type, index): a custom value (the training dummy's hits,
// told by map 2's event) shows on the game form.
function statChanged(actor, type, index) {
    if (type == 2) {
        game.getControl("note").setText("Hits: " + actor.getStatValue(type, index));
    } else if (type == 3) {
        game.getControl("note").setText("Blessings: " + engine.getGameDataAddin().getSystemVariate(index).getValue());
    }
}

// Map 1's lantern, lit by the hero coming near (its actor program), says so on the game form.
function lanternLit(lantern) {
    game.getControl("note").setText("Lantern lit");
}

function game_onLoad(form) {
    form.getControl("menu").addMouseUp("openMenu");
    form.getControl("pad").addDirectionChanged("padTurned");
}

// The pad's direction as its direction event gives it (-1 none; 0 up, 1 down, 2 left, 3 right).
var padDirection = -1;

function padTurned(pad, event) {
    padDirection = event.getDirection();
}

// The guide's step on the game form's Menu button waits for map 1's event.
function saveGuideDue(menu) {
    return engine.getGameDataAddin().getSystemVariate(SAVE_GUIDE).getValue() == 1;
}

// The loading form stands while a map event changes the map; loaded() closes it.
function loading_onLoad(form) {
}

// A map event script's message (the greeting): OK closes it and the event goes on.
function message_onLoad(form) {
    form.getControl("ok").addMouseUp("closeDialog");
}

// Closes the form on top: the message's OK, and the menu's forms' Close and back key.
function closeDialog() {
    ui.getActiveForm().close();
}

// The save point's message closes itself: its event calls closeSavedIn (command 43) before showing
// it, and the timer's seconds count down in the message.
var SAVED_TIMER = 1;

function closeSavedIn(seconds) {
    engine.getTimerAddin().create(SAVED_TIMER, seconds, false, "savedTimeUp").restart();
}

function saved_onLoad(form) {
    form.getControl("ok").addMouseUp("closeSaved");
    var timer = engine.getTimerAddin().getTimer(SAVED_TIMER);
    if (timer != null) {
        timer.bindingControl(form.getControl("countdown"), "mm:ss");
    }
}

function savedTimeUp(timer, elapsed) {
    if (ui.getActiveForm().getTitle() == "saved") {
        closeSaved();
    }
}

function closeSaved() {
    engine.getTimerAddin().remove(SAVED_TIMER);
    ui.getActiveForm().close();
}

function openMenu() {
    click.start();
    ui.createDialog("menu.u").showDialog();
}

function menu_onLoad(form) {
    form.getControl("save").addMouseUp("saveGame");
    form.getControl("toTitle").addMouseUp("backToTitle");
    form.getControl("options").addMouseUp("openOptions");
    form.getControl("items").addMouseUp("openItems");
    form.getControl("name").addMouseUp("askName");
    form.getControl("status").addMouseUp("openStatus");
    form.getControl("device").addMouseUp("openDevice");
    form.addBackKey("closeDialog");
}

// Saves the game on the current map, the global variables and the running frame count.
function saveGame(sender) {
    engine.getGameDataAddin().getSystemVariate(SAVES).addValue(1);
    engine.saveGameArchive();
    engine.saveSuperSystemVariates();
    engine.saveRuntime();
    ui.getActiveForm().getControl("saved").setVisible(true);
}

function backToTitle() {
    ui.removeMainloopRunnable("walkThroughExit");
    ui.getActiveForm().close();
    game.close();
    game = null;
    showTitle();
}

// Options: the volume in percent (the slider) and vibration (the check box), kept while the game runs.
var volume = 100, vibration = false;

function openOptions() {
    click.start();
    ui.createDialog("options.u").showDialog();
}

function options_onLoad(form) {
    var slider = form.getControl("volume");
    slider.setValues(0, 100, volume);
    slider.addMouseDown("slideVolume");
    slider.addMouseMove("slideVolume");
    form.getControl("vibration").setChecked(vibration);
    form.getControl("vibration").addMouseUp("toggleVibration");
    form.getControl("language").setText(engine.getLanguage());
    form.getControl("close").addMouseUp("closeDialog");
    form.addBackKey("closeDialog");
}

// Pressed or dragged, the slider fills up to the finger: its place across the bar is the volume.
function slideVolume(slider, mouse) {
    volume = Math.max(0, Math.min(100, Math.round(mouse.getX() * 100 / slider.getWidth())));
    slider.setValues(0, 100, volume);
    engine.setVolume(volume);
}

// The check box has toggled itself before this runs.
function toggleVibration(box) {
    vibration = box.isChecked();
}

// Items: one copy of the list's item template for each of the hero's goods, then for each piece of
// equipment in the bag and each one worn; a pressed one shows its description.
var selectedGoods = null;

function openItems() {
    click.start();
    ui.createDialog("items.u").showDialog();
}

function items_onLoad(form) {
    var list = form.getControl("list");
    listItems(list);
    list.addSelectedIndexChanged("itemSelected");
    form.getControl("use").setEnabled(false);
    form.getControl("use").addMouseUp("useItem");
    form.getControl("make").setEnabled(false);
    form.getControl("make").addMouseUp("makeItem");
    form.getControl("close").addMouseUp("closeDialog");
    form.addBackKey("closeDialog");
}

function listItems(list) {
    var hero = engine.getCurHero(), goods = hero.getGoodsList(), gear = hero.getEquipmentList();
    list.clear();
    for (var i = 0; i < goods.size(); i++) {
        addItem(list, goods.get(i).getName() + " x" + goods.get(i).getCount(), goods.get(i));
    }
    for (var i = 0; i < gear.size(); i++) {
        if (gear.get(i) != null) addItem(list, gear.get(i).getEquipment().getName(), gear.get(i));
    }
    for (var type = 0; type < engine.getGameDataAddin().getIdList().length; type++) {
        var worn = hero.getPutOnEquipment(type);
        for (var i = 0; i < worn.length; i++) {
            if (worn[i] != null) addItem(list, worn[i].getEquipment().getName() + " (worn)", worn[i]);
        }
    }
}

function addItem(list, text, tag) {
    var item = list.getSrcListItem().clone();
    item.setText(text);
    item.setTag(tag);
    list.add(item);
}

function itemSelected(list, info) {
    selectedItem = info.getListItem();
    selectedGoods = selectedItem.getTag();
    var gear = selectedGoods.getItemType() == 0;
    ui.getActiveForm().getControl("detail").setText((gear ? selectedGoods.getEquipment() : selectedGoods).getBriefDescription());
    ui.getActiveForm().getControl("use").setEnabled(gear || selectedGoods.getCount() > 0);
    ui.getActiveForm().getControl("make").setEnabled(!gear && selectedGoods.getCanComposeItems() != null);
}

// The selected goods used on the hero: its count falls, and its name rises from the button. Equipment
// in the bag is put on, equipment worn is taken off, and the list shows where it is now.
var selectedItem = null;

function useItem(button) {
    var hero = engine.getCurHero();
    if (selectedGoods.getItemType() == 0) {
        if (hero.getEquipmentList().contains(selectedGoods)) hero.putOnEquipment(selectedGoods);
        else hero.putOffEquipment(selectedGoods);
        listItems(ui.getActiveForm().getControl("list"));
        button.setEnabled(false);
        ui.addTipText(button.getLeftToScreen() + 50, button.getTopToScreen(), selectedGoods.getEquipment().getName(), 0xFFFFFF40, 0, 20, 0, 0, 30, 40);
        return;
    }
    hero.useGoods(hero, selectedGoods, 1);
    selectedItem.setText(selectedGoods.getName() + " x" + selectedGoods.getCount());
    button.setEnabled(selectedGoods.getCount() > 0);
    ui.addTipText(button.getLeftToScreen() + 50, button.getTopToScreen(), selectedGoods.getName(), 0xFFFFFF40, 0, 20, 0, 0, 30, 40);
}

// The selected goods and what else its recipe needs, if the bag holds them, make what it goes into
// (two Jellies: a Herb), whose name rises from the button.
function makeItem(button) {
    var made = engine.getCurHero().autoComposition(selectedGoods);
    listItems(ui.getActiveForm().getControl("list"));
    button.setEnabled(false);
    ui.getActiveForm().getControl("use").setEnabled(false);
    if (made != null) ui.addTipText(button.getLeftToScreen() + 50, button.getTopToScreen(), made.getName(), 0xFFFFFF40, 0, 20, 0, 0, 30, 40);
}

// The hero's status: the numbers and bars follow the hero's values through the UI value
// bindings until the form closes (the bars in 10 steps); HP is written in red, MP in blue.
function openStatus() {
    click.start();
    ui.createDialog("status.u").showDialog();
}

var STATS = [["level", 13, -1], ["hp", 0, 1], ["mp", 2, 3]];

function status_onLoad(form) {
    var hero = engine.getCurHero();
    for (var i = 0; i < STATS.length; i++) {
        var text = form.getControl(STATS[i][0]);
        text.setText("" + hero.getProperty(STATS[i][1]));
        engine.addUpdateUITextHandler(text, hero, 1, STATS[i][1]);
        if (STATS[i][2] >= 0) {
            var bar = form.getControl(STATS[i][0] + "Bar");
            bar.setValues(0, hero.getProperty(STATS[i][2]), hero.getProperty(STATS[i][1]));
            engine.addUpdateProgressBarHandler(bar, hero, 1, STATS[i][1], hero, 1, STATS[i][2]).setTime(10);
        }
    }
    form.getControl("hpLabel").setText("<color=FFFF6060>HP</color>");
    form.getControl("mpLabel").setText("<color=FF6080FF>MP</color>");
    form.getControl("close").addMouseUp("closeDialog");
    form.addBackKey("closeDialog");
    form.addFormClosing("statusClosing");
}

function statusClosing(form) {
    for (var i = 0; i < STATS.length; i++) {
        engine.clearUpdateUIHandler(form.getControl(STATS[i][0]));
        if (STATS[i][2] >= 0) {
            engine.clearUpdateUIHandler(form.getControl(STATS[i][0] + "Bar"));
        }
    }
}

// The player's name: asked for in the text input dialog, then shown in a message box under the
// button's text; answer is the box's button (0 OK, 1 Cancel), -1 before one is pressed.
var playerName = "", nameTitle = null, answer = -1;

function askName(button) {
    click.start();
    nameTitle = button.getText();
    engine.showInputDialog(nameTitle, playerName, "nameEntered");
}

function nameEntered(ok, text) {
    if (ok) {
        playerName = text;
        answer = -1;
        engine.showMessageBox(text, nameTitle, "nameShown");
    }
}

function nameShown(button) {
    answer = button;
}

// The text panel: an actor's talk opens form 1.u; the panel writes its text into the text control.
function talk_onLoad(form) {
    engine.setNoInteractiveDialogForm(0, form, form.getControl("text"), null);
}

// Device: each button makes one platform call; what comes back shows in 'result' (resultText), or
// the shell shows it (vibration, toast, dialog, a started activity, the web view). Network time and
// the resource update ask a server on this machine: TIME_SERVER here, the updater's address in its
// data.
var TIME_SERVER = "http://localhost:8765/time";
var device = null, resultText = "", localDate = null, updateCount = 0;

function openDevice() {
    click.start();
    device = ui.createDialog("device.u");
    device.showDialog();
}

function device_onLoad(form) {
    // The Vibrate button vibrates as a press handler takes the touch.
    form.getControl("vibrate").addMouseDown("callVibrate");
    var calls = ["Tilt", "Time", "Dates", "Update", "Share", "Ad", "Rewarded", "ThirdParty", "Qr", "Info", "Web", "Message", "Interstitial"];
    for (var i = 0; i < calls.length; i++) {
        form.getControl(calls[i].charAt(0).toLowerCase() + calls[i].substring(1)).addMouseUp("call" + calls[i]);
    }
    form.getControl("close").addMouseUp("closeDevice");
    form.addBackKey("closeDevice");
}

function closeDevice() {
    device.close();
    device = null;
}

// Callbacks may come on a worker thread, after the form has closed.
function showResult(text) {
    resultText = text;
    if (device != null && !device.isDisposed()) {
        device.getControl("result").setText(text);
    }
}

function date(ms) {
    return engine.getYear(ms) + "-" + engine.getMonth(ms) + "-" + engine.getDay(ms);
}

function callVibrate(button) {
    showResult("vibrate");
}

// Every accelerometer reading (mode 1) comes to tilted.
function callTilt() {
    engine.setSensorEventListener(1, "tilted");
    showResult("tilt: waiting");
}

function tilted(mode, values) {
    showResult("tilt: " + values[0] + ", " + values[1] + ", " + values[2]);
}

function callTime() {
    engine.getCurrentMillionSecondsFromNetwork("timeReceived");
}

// 0: no server answered.
function timeReceived(ms) {
    showResult("network time: " + ms + (ms == 0 ? "" : " (" + date(ms) + ")"));
}

function callDates() {
    engine.getCurrentDayFromLocal("localDay");
}

function localDay(ms) {
    localDate = date(ms);
    engine.getCurrentDayFromNetwork("networkDay");
}

function networkDay(ms) {
    showResult("local date " + localDate + ", network date " + (ms == 0 ? "none" : date(ms)));
}

// The updater's three callbacks: a download's progress, the end, a failed download.
function callUpdate() {
    updateCount = 0;
    showResult("update: asking");
    engine.updateResource("updateProgress", "updateDone", "updateStatus");
}

function updateProgress(progress, total, index, count, file) {
    updateCount = count;
    showResult("update: " + file + " " + progress + "/" + total);
}

function updateDone() {
    showResult("update: done, " + updateCount + " file(s)");
}

function updateStatus(text) {
    showResult("update: " + text);
}

function callShare() {
    engine.share("Playing Sine");
    showResult("share");
}

function callAd() {
    engine.showAds("showAd");
    showResult("ad");
}

// An interstitial through the ad command channel: a network's ad, or the full-screen promo when none has one.
function callInterstitial() {
    engine.showAds("interstitial");
    showResult("interstitial");
}

// The system prompt: the shell's message dialog.
function callMessage() {
    engine.show("Sine says hello.");
    showResult("message");
}

// The billing plug-in plays a rewarded video: result 0 with the count when one was watched, 1 otherwise.
function callRewarded() {
    engine.watchIncentivizedAds("rewarded", 1, null, "rewardedResult");
}

function rewardedResult(result, count, data) {
    showResult("rewarded: " + result + ", " + count);
}

// The Play Games plug-in's achievements; the other two pass their value through the shell.
function callThirdParty() {
    engine.invokeThirdpartyInterface("play.achievements");
    showResult("third party: " + engine.getThirdpartyData("key", "data") + ", " + engine.getCustomProperties("key", "property"));
}

function callQr() {
    showResult("QR code handled: " + engine.showQRcode(new java.lang.String("Sine").getBytes()));
}

function callInfo() {
    showResult(engine.getAppPackageName() + ", " + engine.getPlatform() + ", " + engine.getLanguage() + "_" + engine.getCountry()
            + ", network " + engine.isNetworkAvailable() + ", CPU " + engine.getCpuMaxMhz() + " MHz");
}

// The web view lies over the 'page' control while the form is open.
function callWeb() {
    var web = device.getControl("page").createWebViewClient();
    web.applyLayout();
    web.loadUrl("data:text/html,Sine");
    showResult("web view");
}

// The shop panel (a map event's shop command opens form 23.u): one copy of the item template for
// each of the shop list's goods, which the panel names and prices; a pressed one is bought with the
// hero's money (property 16) when it is enough.
var HERB_SHOP = 0, MONEY = 16;

function shop_onLoad(form) {
    var stock = form.getControl("stock");
    var goods = engine.getGameDataAddin().getRewards()[HERB_SHOP].getTargets();
    for (var i = 0; i < goods.length; i++) {
        stock.add(stock.getSrcListItem().clone());
    }
    engine.setShoppingForm(stock, null, 0, 0);
    stock.addSelectedIndexChanged("buy");
    form.getControl("coins").setText("" + engine.getCurHero().getProperty(MONEY));
    form.getControl("close").addMouseUp("closeDialog");
    form.addBackKey("closeDialog");
}

function buy(stock, info) {
    var goods = info.getListItem().getTag(), hero = engine.getCurHero();
    var money = hero.getProperty(MONEY);
    if (money >= goods.getPrice()) {
        click.start();
        hero.setProperty(MONEY, money - goods.getPrice());
        hero.addGoods(goods, 1);
        ui.getActiveForm().getControl("coins").setText("" + hero.getProperty(MONEY));
    }
}

// The choice panel (a map event's choice command opens form 24.u): the panel writes the question and
// the answers; a pressed answer closes it and the event reads it.
function choice_onLoad(form) {
    engine.setInteractiveDialogForm(form, form.getControl("text"), form.getControl("choices"));
}
