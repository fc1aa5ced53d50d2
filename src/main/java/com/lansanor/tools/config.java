/*
 * Keeps two YAML files from the plugin's data folder, config.yml and language.yml, in static
 * fields, so every instance shares one loaded copy of each. The getters load a file only when
 * nothing is cached yet, and the reload methods read it again from disk. Where a matching resource
 * is bundled with the plugin, reloading attaches it as defaults. The save methods write the cached
 * copy back and log any IOException, but they do nothing until a getter or reload has set both the
 * file and its contents.
 */
package com.lansanor.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class config extends JavaPlugin
{
    /**
     * Static, so every instance of this class or its subclasses reads and writes the same loaded
     * configuration.
     */
    private static FileConfiguration configFile = null;
    private static File file = null;
    
    private static FileConfiguration lang = null;
    private static File langFile = null;
    
    public void reloadConfig()
    {
        if (file == null) file = new File(this.getDataFolder(), "config.yml");
        
        // Reloading replaces the cached object, so any change made through getConfig that has not
        // been saved yet is lost.
        configFile = YamlConfiguration.loadConfiguration(file);
        
        // The bundled config.yml only supplies values for keys missing on disk, through
        // setDefaults. Those values are not written into the file on disk.
        InputStream defConfigStream = this.getResource("config.yml");
        if (defConfigStream != null)
        {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            configFile.setDefaults(defConfig);
        }
    }
    
    public FileConfiguration getConfig()
    {
        if (configFile == null)
        {
            this.reloadConfig();
        }
        return configFile;
    }
    
    public void saveConfig()
    {
        // Returns silently when nothing has been loaded, so a save before any getConfig or
        // reloadConfig writes nothing.
        if ((configFile == null) || (file == null)) return;
        try
        {
            configFile.save(file);
        }
        catch (IOException e)
        {
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save config to " + file, e);
        }
    }
    
    /**
     * jezyk only selects the bundled defaults, language/<jezyk>.yml. The file on disk is
     * language.yml whatever the value.
     */
    public void reloadLang(String jezyk)
    {
        if (langFile == null) langFile = new File(this.getDataFolder(), "language.yml");
        
        lang = YamlConfiguration.loadConfiguration(langFile);
        
        InputStream defConfigStream = this.getResource("language/" + jezyk + ".yml");
        if (defConfigStream != null)
        {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            lang.setDefaults(defConfig);
        }
    }
    
    /**
     * Same as the one-argument version but attaches no defaults, and because it replaces the
     * cached object, defaults from an earlier call are dropped too.
     */
    public void reloadLang()
    {
        if (langFile == null) langFile = new File(this.getDataFolder(), "language.yml");
        
        lang = YamlConfiguration.loadConfiguration(langFile);
    }
    
    /**
     * The language name matters only on the first load. Once lang is cached, both getters return
     * it unchanged.
     */
    public FileConfiguration getLang(String jezyk)
    {
        if (lang == null)
        {
            this.reloadLang(jezyk);
        }
        return lang;
    }
    
    public FileConfiguration getLang()
    {
        if (lang == null)
        {
            this.reloadLang();
        }
        return lang;
    }
    
    public void saveLang()
    {
        // Like saveConfig, this does nothing until getLang or reloadLang has set both lang and
        // langFile.
        if ((lang == null) || (langFile == null)) return;
        try
        {
            lang.save(langFile);
        }
        catch (IOException e)
        {
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save config to " + langFile, e);
        }
    }
}
