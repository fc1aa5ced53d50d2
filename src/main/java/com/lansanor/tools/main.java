/*
 * Starts the plugin: copies default settings into the config and the chosen language file and
 * saves both, binds the rtools command, then registers the event listener.
 */
package com.lansanor.tools;

import java.util.logging.Logger;

public class main extends config {

  Logger log = null;

  @Override
  public void onEnable(){
    this.log = this.getLogger();
    this.getConfig().options().copyDefaults(true);
    this.saveConfig();
    this.getLang(this.getConfig().getString("language")).options().copyDefaults(true);
    this.saveLang();
    this.getCommand("rtools").setExecutor(new commands());
    this.log.info("plugin Enabled.");
    new listener(this);
  }

    public void onDisable() {
    this.log.info("plugin Disabled.");
  }

}
