// The game's main script: the engine calls hs_main(engine) once its add-ins are loaded, and
// <form title>_onLoad(form) each time a form is shown.
var engine, ui;

function hs_main(e) {
    engine = e;
    ui = engine.getUIAddin();
    ui.createDialog("title.u").showDialog();
}

function title_onLoad(form) {
    var saved = engine.gameArchiveExist(0);
    form.getControl("continue").setVisible(saved);
    form.getControl("noSave").setVisible(!saved);
    form.getControl("newGame").addMouseUp("newGame");
    form.getControl("continue").addMouseUp("continueGame");
    form.getControl("quit").addMouseUp("quitGame");
}

function newGame() {
    engine.newGameLoad(1);
}

function continueGame() {
    engine.continueGameLoad(0);
}

function quitGame() {
    engine.exitGameMessageBox();
}
