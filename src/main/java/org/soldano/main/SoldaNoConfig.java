/*
 * Keeps the threadNum setting in config.properties inside the plugin's data folder, creating the
 * folder and a default file on first use. Loading then saving rewrites the file so it holds only
 * threadNum.
 */
package org.soldano.main;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class SoldaNoConfig {
	private File dir, configFile;
	public static int threadNum = 4;
	
	public SoldaNoConfig(File dir) {
		this.dir = dir;
		
		if(!this.dir.exists()){
			this.dir.mkdirs();
		}
		
		configFile = new File(dir, "config.properties");
		if(!configFile.exists()){
			try {
				configFile.createNewFile();
				saveToFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// A missing or unparsable value keeps the current threadNum (4 on first load) and is
		// written back; for example, threadNum=abc becomes threadNum=4.
		try {
			loadFromFile();
			saveToFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveToFile() throws IOException {
		Properties prop = new Properties();
		prop.put("threadNum", String.valueOf(threadNum));
		
		FileWriter fw = new FileWriter(configFile);
		prop.store(fw, "SoldaNo Configs");
		fw.close();
	}
	
	public void loadFromFile() throws IOException {
		Properties prop = new Properties();
		
		try (FileReader fr = new FileReader(configFile)) {
			prop.load(fr);
		}
		try{
			// If the key is missing or not a number, threadNum keeps its current value.
			threadNum = Integer.parseInt((String)prop.get("threadNum"));
		}catch (NumberFormatException e){}
	}
}
