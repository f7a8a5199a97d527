/*
 * Static helpers that write amounts and dates into TextView or EditText widgets and read them
 * back. Amounts are rounded to two decimals, passed through EditTextReader.formatAmount and
 * sometimes prefixed with ￥; getNumberValue strips the ￥ and commas again before parsing. The
 * input-limiting methods rewrite the widget's own text in place and, for an EditText, put the
 * cursor at the end, so they can run after each edit. Dates use the yyyy-MM-dd pattern, which
 * daysBetween also expects when parsing.
 */
package com.eldabex.etc.android.activity.calculator.format;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldabex.basic.util.ConfirmDialogUtils;
import com.eldabex.basic.util.EditTextReader;
import com.eldabex.sdk.base.util.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 视图内容格式化工具
 */
public class ViewTextFormatter{
	
	
	/**
	 * 设置金额文本框的显示方式。目前支持:人民币符号￥
	 * @param edit EditText/TextView
	 * @param source 数字
	 */
	public static String setYuanText(View edit,double source){
		String value = "";
		// DecimalFormat "0.00" always gives two decimals, e.g. 1234.5 becomes "1234.50".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		value = decimalFormat.format(source);
		value = "￥" + EditTextReader.formatAmount(value);
		// edit must be a TextView (an EditText is one) or the cast throws; the text is replaced
		// only when it differs from the trimmed current text, so an unchanged amount causes no
		// setText call.
		if(!value.equals(((TextView)edit).getText().toString().trim())){
			if(edit instanceof EditText){
				((EditText)edit).setText(value);
			}else if(edit instanceof TextView){
				((TextView)edit).setText(value);
			}
		}
		return value;
	}
	
	
	/**
	 * 设置金额文本框的显示方式。
	 * @param edit EditText/TextView
	 * @param source 数字
	 */
	public static void setPlainText(View edit,double source){
		String value = "";
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		value = decimalFormat.format(source);
		value = EditTextReader.formatAmount(value);
		// Same comparison as setYuanText; for an EditText the cursor is also moved to the end of
		// the new text.
		if(!value.equals(((TextView)edit).getText().toString().trim())){
			if(edit instanceof EditText){
				((EditText)edit).setText(value);
				((EditText)edit).setSelection(value.length());
			}else if(edit instanceof TextView){
				((TextView)edit).setText(value);
			}
		}
	}
	
	
	/**
	 * 返回视图上的数字数值
	 * @param v 视图
	 * @return
	 */
	public static double getNumberValue(View v){
		// Returns 0 for a view that is not a TextView or whose text is empty.
		double result = 0d;
		if(v instanceof TextView){
			String content = ((TextView)v).getText().toString();
			if(StringUtils.isEmpty(content)){
				return result;
			}
			// Example: "￥1,234.50" becomes "1234.50" and parses to 1234.5; any other non-numeric
			// text makes Double.valueOf throw NumberFormatException.
			content = content.replaceAll("￥", "").replaceAll(",","");
			result = Double.valueOf(content);
		}
		return result;
	}
	
	
	/**
	 * 限定数字位数并为数字添加千位分隔符
	 * @param edit
	 */
	public static void limitDigits(TextView edit,int integerDigits){
		String source = edit.getText().toString();
		String intPart = "";
		String decPart = "";
		source = source.replaceAll(",", "").replaceAll("￥", "");
		// A leading dot gets a zero, so ".5" is handled as "0.5" and the dot index checked below
		// is then positive.
		if(source.indexOf(".") == 0){
			source = "0" + source;
		}
		if(source.indexOf(".") > 0){
			intPart = source.substring(0,source.indexOf("."));
			// decPart keeps the dot, so the three-character limit below allows two decimal digits.
			decPart = source.substring(source.indexOf("."),source.length());
		}else{
			intPart = source;
		}
		if(decPart.length() > 3){
			decPart = decPart.substring(0,3);
		}
		// Extra integer digits are cut from the end. Example with integerDigits 4: "￥12345.678"
		// gives intPart "1234" and decPart ".67", so the text becomes ￥ plus the formatted
		// "1234.67".
		if(intPart.length() > integerDigits){
			intPart = intPart.substring(0,integerDigits);
		}
		String value = intPart;
		if(source.indexOf(".") > 0){
			value = value + decPart;
		}
		value = "￥" + EditTextReader.formatAmount(value);
		if(!value.equals(edit.getText().toString().trim())){
			if(edit instanceof EditText){
				((EditText)edit).setText(value);
				((EditText)edit).setSelection(value.length());
			}else if(edit instanceof TextView){
				edit.setText(value);
			}
		}
	}
	
	
	/**
	 * 设置下一年的今天日期
	 * @param edit
	 */
	public static void setNextYearDate(View edit){
		Calendar calendar = Calendar.getInstance();
		// Calendar.add keeps the day of month where it exists in the next year; a leap day becomes
		// the last day of February.
		calendar.add(Calendar.YEAR, 1);
		String source = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		if(edit instanceof EditText){
			((EditText)edit).setText(source);
			((EditText)edit).setSelection(source.length());
		}else if(edit instanceof TextView){
			((TextView)edit).setText(source);
		}
	}
	
	
	/**
	 * 限制百分比输入的位数（最多只允许三位整数、三位小数）
	 * @param object
	 */
	public static void validateRateInput(EditText object){
		String source = object.getText().toString().trim();
		String intPart = "";
		String decPart = "";
		if(source.indexOf(".") == 0){
			source = "0" + source;
		}
		if(source.indexOf(".") > 0){
			intPart = source.substring(0,source.indexOf("."));
			decPart = source.substring(source.indexOf("."),source.length());
		}else{
			intPart = source;
		}
		// At most three integer digits are kept; a two- or three-digit part is reparsed as a long
		// to drop leading zeros, e.g. "05" becomes "5", while a longer part is only truncated, so
		// "0123" becomes "012".
		if(intPart.length() > 3){
			intPart = intPart.substring(0,3);
		}else if(intPart.length() > 1){
			long value = Long.parseLong(intPart);
			intPart = "" + value;
		}
		// decPart includes the dot, so four characters allow three decimals: "5.12345" becomes
		// "5.123".
		if(decPart.length() > 4){
			decPart = decPart.substring(0,4);
		}
		String value = intPart;
		if(source.indexOf(".") > 0){
			value = value + decPart;
		}
		if(EditTextReader.isNumber(value)){
			// A value of 100 or more shows a dialog and removes text at the cursor instead of
			// rewriting the field.
			if(Double.parseDouble(value) >= 100.0d){
				ConfirmDialogUtils.show(null, null, "提示", "利率不能够超过100%", object.getContext());
				Editable editable = object.getText();
				int start = object.getSelectionStart();
		    	if(!TextUtils.isEmpty(editable)){
		    		// start-(start-2) is 2, so with the cursor past index 3 everything from index
		    		// 2 up to the cursor is removed; with the cursor at 1 to 3 only the character
		    		// before it is removed.
		    		if(start > 3){
		    			editable.delete(start-(start-2), start);
		    		}else if(start > 0){
		    			editable.delete(start-1, start);
		    		}
		    	}
				return;
			}
		}
		// When the limited value differs from the trimmed text and is below 100, it replaces the
		// text, focus is requested and the cursor goes to the end.
		if(!value.equals(object.getText().toString().trim()) && Double.parseDouble(value) < 100.0d){
			object.setText(value);
			object.requestFocus();
			object.setSelection(object.getText().toString().trim().length());
		}
	}


	/**
	 * 设置今天日期
	 * @param edit
	 */
	public static void setTodayDate(View edit){
		// The date comes from the device clock in the default time zone.
		String source = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if(edit instanceof EditText){
			((EditText)edit).setText(source);
			((EditText)edit).setSelection(source.length());
		}else if(edit instanceof TextView){
			((TextView)edit).setText(source);
		}
	}
	
	
	/**
	 * 根据两个视图上的日期，返回两个日期的间隔时间（天）
	 * @param view1 日期视图
	 * @param view2 日期视图
	 * @return
	 */
	public static long daysBetween(View view1,View view2){
		long result = 0;
		String value1 = ((TextView)view1).getText().toString();
		String value2 = ((TextView)view2).getText().toString();
		// Either empty field gives 0, as does a parse failure below.
		if(StringUtils.isEmpty(value1)){
			return result;
		}
		if(StringUtils.isEmpty(value2)){
			return result;
		}
		try{
			Date from = new SimpleDateFormat("yyyy-MM-dd").parse(value1);
		    Date to = new SimpleDateFormat("yyyy-MM-dd").parse(value2);
		    // 1000*60*60*24 is 86,400,000 ms per day and fits in an int; the division truncates
		    // toward zero.
		    result = (from.getTime() - to.getTime())/(1000*60*60*24);
		    // Only a view1 date on or before the view2 date yields a count: if view2 is ten days
		    // later, from minus to is -10 days, so the result is recomputed as 10. If view1 is
		    // later, the result is 0.
		    if(result <= 0){
		    	result = (to.getTime() - from.getTime())/(1000*60*60*24);
		    }else{
		    	result = 0;
		    }
		}catch(ParseException e){
			
		}
		return result;
	}


}
