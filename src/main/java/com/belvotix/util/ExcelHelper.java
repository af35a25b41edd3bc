/*
 * Builds a one-sheet Excel workbook with Apache POI HSSF as a demonstration and writes it to
 * workbook.xls in the working directory. Row 0 holds a centered, filled number, a plain number, a
 * UTF-16 string and a boolean.
 */
package com.belvotix.util;

import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelHelper {

    public static void main(String[] args) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        FileOutputStream fileOut = new FileOutputStream("workbook.xls");

        HSSFSheet sheet = wb.createSheet("mysheet");
        // The sheet is renamed with UTF-16 encoding so that its non-Latin name is stored intact.
        wb.setSheetName(0, "中文sheet", HSSFWorkbook.ENCODING_UTF_16);

        HSSFRow row = sheet.createRow(0);
        HSSFCell cell = row.createCell((short) 0);

        HSSFCellStyle style = wb.createCellStyle();
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        style.setFillForegroundColor((short) 10000);
        style.setFillBackgroundColor((short) 0xff);
        // A solid fill shows the foreground color.
        style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        cell.setCellStyle(style);

        cell.setCellValue(111.0);

        row.createCell((short) 1).setCellValue(1.2);
        // The encoding is set before the value so that the string is stored as UTF-16.
        row.createCell((short) 2).setEncoding(HSSFCell.ENCODING_UTF_16);
        row.getCell((short) 2).setCellValue("一个字符串");

        // Column width is counted in 1/256ths of a character, so 5000 is about 19.5 characters.
        sheet.setColumnWidth((short) 2, (short) 5000);
        row.createCell((short) 3).setCellValue(true);

        wb.write(fileOut);
        fileOut.close();
    }

}
