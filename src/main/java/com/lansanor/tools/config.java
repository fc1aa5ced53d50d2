package com.lansanor.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Replaces JavaPlugin's own config handling. The files and their parsed contents are static, so
 * every instance shares them.
 */
public class config extends JavaPlugin
{
    private static FileConfiguration configFile = null;
    private static File file = null;
    
    private static FileConfiguration configFile2 = null;
    private static File file2 = null;
    Logger log = null;
    
    /**
     * A missing config.yml gives an empty configuration. The bundled config.yml only answers reads
     * as defaults; saveConfig does not write them out.
     */
    public void reloadConfig()
    {
        if (file == null) file = new File(this.getDataFolder(), "config.yml");
        
        configFile = YamlConfiguration.loadConfiguration(file);
        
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
    
    /**
     * Does nothing before the first load. An IOException is only logged, so callers never learn
     * that a save failed.
     */
    public void saveConfig()
    {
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
     * Takes defaults from the bundled language/<jezyk>.yml. An unknown language leaves the file
     * without defaults.
     */
    public void reloadLang(String jezyk)
    {
        if (file2 == null) file2 = new File(this.getDataFolder(), "language.yml");
        
        configFile2 = YamlConfiguration.loadConfiguration(file2);
        
        InputStream defConfigStream = this.getResource("language/" + jezyk + ".yml");
        if (defConfigStream != null)
        {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            configFile2.setDefaults(defConfig);
        }
    }
    
    public void reloadLang()
    {
        if (file2 == null) file2 = new File(this.getDataFolder(), "language.yml");
        
        configFile2 = YamlConfiguration.loadConfiguration(file2);
    }
    
    /**
     * jezyk only matters on the first load. Once loaded, any jezyk returns the same object, and
     * calling getLang() first loads the file with no defaults.
     */
    public FileConfiguration getLang(String jezyk)
    {
        if (configFile2 == null)
        {
            this.reloadLang(jezyk);
        }
        return configFile2;
    }
    
    public FileConfiguration getLang()
    {
        if (configFile2 == null)
        {
            this.reloadLang();
        }
        return configFile2;
    }
    
    public void saveLang()
    {
        if ((configFile2 == null) || (file2 == null)) return;
        try
        {
            configFile2.save(file2);
        }
        catch (IOException e)
        {
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save config to " + file2, e);
        }
    }
}
