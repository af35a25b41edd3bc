/*
 * Runs ExcelHelper.main, which must leave workbook.xls in the working directory, then reads it
 * back with POI's HSSF reader. It checks the first sheet's name and the four cells of that sheet's
 * first row: a whole number, a decimal, a string and a boolean.
 */
package com.belvotix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class ExcelHelperTest {

	@Test
	public void writesAWorkbookPOIReadsBack() throws Exception {
		File file = new File("workbook.xls");
		try {
			ExcelHelper.main(new String[0]);
			FileInputStream in = new FileInputStream(file);
			HSSFWorkbook wb = new HSSFWorkbook(in);
			in.close();
			assertEquals("中文sheet", wb.getSheetName(0));
			HSSFRow row = wb.getSheetAt(0).getRow(0);
			// A delta of 0 demands that the stored double match exactly.
			assertEquals(111.0, row.getCell((short) 0).getNumericCellValue(), 0);
			assertEquals(1.2, row.getCell((short) 1).getNumericCellValue(), 0);
			assertEquals("一个字符串", row.getCell((short) 2).getStringCellValue());
			assertTrue(row.getCell((short) 3).getBooleanCellValue());
		} finally {
			// Runs even when the read or an assertion fails, so no workbook is left behind.
			file.delete();
		}
	}
}
