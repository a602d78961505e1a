/*
 * String helpers that check and read text from Android views and strings, and format numeric
 * strings for display. The isNotEmpty overloads require every argument to be non-null and
 * non-blank after trimming. The toString overloads join trimmed values and skip nulls, and SV
 * combines the two to decide what a view shows. The num* methods parse with the default-locale
 * NumberFormat and re-format with a DecimalFormat pattern; they return "" for empty input or a
 * parse failure. formatNum abbreviates large values with 万 or 亿.
 */
package com.example.auction.calendar.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * @Purpose 字符串相关
 */
public class StringUtils {
	/**
	 * 判定是否不为空
	 * 
	 * @param view
	 * @return
	 */
	public static boolean isNotEmpty(TextView... view) {
		// Every item must pass: one null or blank item makes the result false, and an empty
		// argument list returns true.
		for (TextView item : view) {
			if (item == null) {
				return false;
			}
			// 控件值为空的情况
			if (item.getText().toString().trim().length() == 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 判定是否不为空
	 * 
	 * @param view
	 * @return
	 */
	public static boolean isNotEmpty(EditText... view) {
		for (EditText item : view) {
			if (item == null) {
				return false;
			}
			// 控件值为空的情况
			if (item.getText().toString().trim().length() == 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 判定是否不为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNotEmpty(String... str) {
		for (String item : str) {
			if (item == null) {
				return false;
			}
			// 判定字符串值是否为空
			if (item.toString().trim().length() == 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks the buffer's content as one string, so a buffer holding only spaces counts as empty.
	 */
	public static boolean isNotEmpty(StringBuffer str) {
		return isNotEmpty(str.toString());
	}

	/**
	 * 获得view的字符串
	 * 
	 * @param view
	 * @return
	 */
	public static String toString(TextView... view) {
		// Concatenates without separators: views showing " 12 " and "ab" give "12ab", and no views
		// gives "".
		StringBuffer result = new StringBuffer();
		for (TextView item : view) {
			if (item != null)
				result.append(item.getText().toString().trim());
		}
		return result.toString();
	}
	
	/**
	 * 获得view的字符串
	 * 
	 * @param view
	 * @return
	 */
	public static String toString(EditText... view) {
		StringBuffer result = new StringBuffer();
		for (EditText item : view) {
			if (item != null)
				result.append(item.getText().toString().trim());
		}
		return result.toString();
	}
	
	/**
	 * 获得string的字符串
	 * 
	 * @param string
	 * @return
	 */
	public static String toString(String... string) {
		StringBuffer result = new StringBuffer();
		for (String item : string) {
			if (item != null)
				result.append(item.toString().trim());
		}
		return result.toString();
	}
	
	//显示价格数字
	public static String num3thousand(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // NumberFormat.parse reads the leading number and ignores trailing text, so "12abc" parses
        // as 12. A string with no leading number throws ParseException, which is logged and leaves
        // the result as "".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        // Always two decimals with grouping. In a locale using '.' and ',', "1234567.891" becomes
        // "1,234,567.89" and "5" becomes "5.00".
        String style = "#,##0.00";
        DecimalFormat df = new DecimalFormat(style);
        String ret = "";
        try {
            Number nx = nf.parse(str);
            ret = df.format(nx);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }
	
	 public static String num2thousand(String str) {
	        if (TextUtils.isEmpty(str)) {
	            return "";
	        }
	        NumberFormat nf = NumberFormat.getInstance();
	        // No fraction digits, so the value is rounded to a whole number with grouping, e.g.
	        // "1234567.6" gives "1,234,568".
	        String style = "#,###";
	        DecimalFormat df = new DecimalFormat(style);
	        String ret = "";
	        try {
	            Number nx = nf.parse(str);
	            ret = df.format(nx);
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        return ret;

	    }
	 
	 /**
	  * Unlike num2thousand, keeps up to three decimals and drops trailing zeros: "1234.56789"
	  * gives "1234.568" and "2.500" gives "2.5".
	  */
	 public static String num2thousand2(String str) {
	        if (TextUtils.isEmpty(str)) {
	            return "";
	        }
	        NumberFormat nf = NumberFormat.getInstance();
	         //  将格式化样式字符串转换为 DecimalFormat 
	        String style = "#.###";
	        DecimalFormat df = new DecimalFormat(style);
	        String ret = "";
	        try {
	        	//  将给定的字符串解析为数字 
	            Number nx = nf.parse(str);
	            //  "#.###" 最多保留三位小数，不加千位分隔符
	            ret = df.format(nx);
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        return ret;

	    }
	 
	 /**
	  * Abbreviates a numeric string. With isPoint true, values of 1000 or more become "999+" and
	  * smaller ones return str as given. With isPoint false, values below 10000 are grouped and
	  * larger ones are divided into 万 or 亿 units.
	  */
	 public static String formatNum(String str,Boolean isPoint){
	    		 StringBuffer strStringBuffer = new StringBuffer();
	    	     BigDecimal thousand = new BigDecimal("1000");
	    	     BigDecimal tenthousand = new BigDecimal("10000");
	    	     BigDecimal hundredMillion = new BigDecimal("100000000");
	    	     // str must be a plain decimal number; a null or non-numeric string makes the
	    	     // BigDecimal constructor throw.
	    	     BigDecimal big = new BigDecimal(str);
	    	     String bigStr = "";
	    	     String unit = "";
	    	     //isPoint为true时，大于等于1000则显示999+
	    	     if(isPoint){
	    	    	 if(big.compareTo(thousand)==0||big.compareTo(thousand)!=-1){
	    	    		 return "999+";
	    	    		 }
	    	    	 return str;    
	    	     }
	    	     
	    	         // ###,###的格式转换,表示整数
	    	             if (big.compareTo(tenthousand)==-1) {
	    	                 NumberFormat USD  = NumberFormat.getInstance();
	    	                 //  ###,### 整数
	    	                 DecimalFormat df2 = new DecimalFormat("#,###");
	    	                 try {
	    	                     bigStr =df2.format(USD.parse(str)) ;
	    	                     unit = "";
	    	                 } catch (ParseException e) {
	    	                     e.printStackTrace();
	    	                 }
	    	                 //  单位 万
	    	             }else if((big.compareTo(tenthousand)==0&& big.compareTo(tenthousand)==1)||big.compareTo(hundredMillion)==-1){
	    	                     bigStr =  big.divide(tenthousand).toString();
	    	                     unit = "万";
	    	                     //  单位 亿
	    	             }else if(big.compareTo(hundredMillion)== 0||big.compareTo(hundredMillion) == 1){
	    	                     // For example, "250000000" divided by 100000000 gives "2.5亿".
	    	                     bigStr =  big.divide(hundredMillion).toString();
	    	                     unit = "亿";
	    	     }
	    	            
	    	             if(!"".equals(bigStr)){
	    	                 strStringBuffer.append(bigStr);
	    	                 strStringBuffer.append(unit);
	    	             }
	    	             
	    	             // An empty buffer, e.g. after a ParseException in the first branch,
	    	             // yields "0" rather than an empty string.
	    	             if(strStringBuffer.length()==0){
	    	                 return  "0";
	    	             }else {
	    	                 return strStringBuffer.toString();
	    	             }
	    	 }
}
