/*
 * Writes test case results to a per-title text file in the shared log directory, one line per
 * case.
 */
package app.logging;

import app.file.FileUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResultLogWriter {
	static FileUtil fileHelper = new FileUtil();

	/**
	 * Each case becomes "$name$", then "key:value ^!^ " for every entry, then CRLF. For example,
	 * case A with {r:ok} writes "$A$r:ok ^!^ " plus CRLF. LinkedHashMap keeps insertion order in
	 * the file. Returns false for a null or empty map; otherwise it returns the result of the last
	 * write.
	 */
	public static boolean writeResults(
			final String caseTitle, final LinkedHashMap<String,LinkedHashMap<String,String>> caseMap,
			final boolean isAppend) {
		boolean result = false;
		if(caseMap == null){
			return result;
		}
		String logFileDir = buildResultFilePath(caseTitle);
		// When isAppend is false, any existing file is deleted before writing.
		prepareResultFile(logFileDir, isAppend == false);
		
		for (Map.Entry<String, LinkedHashMap<String, String>> entry : caseMap.entrySet()) {
			String name = entry.getKey()+"";
			Logger.log("acme_tag_andcomlib_OutputRet","name:"+name);
			String caseInfo = "$"+name+"$";
			LinkedHashMap<String, String> value = entry.getValue();
			for (Map.Entry<String, String> entry1 : value.entrySet()) {
				caseInfo += entry1.getKey()+":"+entry1.getValue()+" ^!^ ";
				Logger.log("acme_tag_andcomlib_OutputRet","key:"+entry1.getKey()+";value:"+entry1.getValue());
			}
			caseInfo += "\r\n";
			Logger.log("acme_tag_andcomlib_OutputRet","caseInfo:"+caseInfo);
			
			result = fileHelper.writeText(logFileDir,caseInfo,true);
		}
		return result;
	}

	private static boolean prepareResultFile(String logFileDir, boolean deleteExistFile) {
		if (fileHelper.fileExists(logFileDir) && deleteExistFile) {
			fileHelper.deleteFile(logFileDir);
		}
		return fileHelper.createFile(logFileDir);
	}

	private static String buildResultFilePath(final String caseTitle) {
		// Example: title "pay" gives logDir/case_pay_result_log.txt.
		String fileName = "case_" + caseTitle + "_result_log.txt";
		String logFileDir = LogDirs.getLogDir() + File.separator + fileName;
		return logFileDir;
	}

}
