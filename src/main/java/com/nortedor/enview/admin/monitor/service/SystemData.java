/*
 * Gets a CPU figure by running top for two batch iterations one second apart and parsing one line
 * of the second report. Any failure returns -1.
 */
package com.nortedor.enview.admin.monitor.service;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SystemData {

	static String cmdTop = "top -n 2 -b -d 1";
	public static double getCpu() {
		String[] symbol = {",", "%"};
		double cpu = -1;
		try { 
			String cmd = cmdTop;

			Process child = Runtime.getRuntime().exec(cmd);

			InputStream lsOut = child.getInputStream();
			InputStreamReader r = new InputStreamReader(lsOut);
			BufferedReader in =  new BufferedReader(r);
			// retrieve output from Child
			int emptyLines = 0;
			// Counting three empty lines skips past the first report; if the stream ends first,
			// readLine returns null and the length call throws.
			while (emptyLines < 3) {
				String line = in.readLine();
				if (line.length() < 1) ++emptyLines;
			} 
			in.readLine();
			in.readLine();
			String line = in.readLine();		  
			// The line is split on "%", then the fourth part is split on ",", and the second of
			// those pieces is parsed.
			String[] parts = line.split(symbol[1]);
			String[] parts2 = parts[3].split(symbol[0]);
			cpu = Double.parseDouble(parts2[1]);
		} catch(Exception e) { 
		}
		// The empty catch swallows every error, including a parse failure, so callers see only -1.
		return cpu;
	}
}
