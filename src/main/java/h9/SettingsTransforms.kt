package h9

/** The settings of an unknown settings version: the defaults (app.crashreport.ViewHelper). */
typealias s_2 = app.crashreport.ViewHelper

/** The settings of settings version 3, read from the JSON (app.crashreport.SettingsParser). */
typealias t_2 = app.crashreport.SettingsParser
