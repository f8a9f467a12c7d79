/*
 * Builds a spreadsheet export of the membership data in .xls format with Apache POI's HSSF
 * classes, one sheet per writer method, saved as membership.xls in the app's external files
 * directory. All three writers add their sheet to the single workbook field of the instance. Each
 * then writes that whole workbook to the same file, so every call replaces the file with all
 * sheets the instance holds at that point. Each writer puts a fixed header in row 0 and one list
 * element in each following row, then closes the workbook.
 */
package com.lee.membership;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Data_excel_1 {
	/**
	 * Resolved once when the object is constructed, so the target file is fixed for the object's
	 * lifetime.
	 */
	Context context = MyApplication.ApplicationContext();
	File externalDir = context.getExternalFilesDir(null);
	File file = new File(externalDir, "membership.xls");
    /**
     * Shared by all three writers, so sheets accumulate here across calls. POI rejects a second
     * sheet with the same name, so each writer can run only once per instance.
     */
    HSSFWorkbook workbook = new HSSFWorkbook();
    
	/**
	 * Writes the seven-column income sheet. Element i goes in row i+1, so a list of 3 fills rows 1
	 * to 3 and an empty list leaves only the header. Failures to open or write the file are
	 * printed, not thrown, so the caller cannot tell them apart from success.
	 */
	public void xlsWriter1(List<IncomeVo> data){
		FileOutputStream fos=null;
		
		// Sheet 생성
		HSSFSheet sheet = workbook.createSheet("수입");

		// 행 생성
		HSSFRow row = sheet.createRow(0);
		HSSFCell cell;
		// 첫번째 행 삽입
		cell = row.createCell(0);
		cell.setCellValue("이름");
		cell = row.createCell(1);
		cell.setCellValue("일자");
		cell = row.createCell(2);
		cell.setCellValue("항목");
		cell = row.createCell(3);
		cell.setCellValue("금액");
		cell = row.createCell(4);
		cell.setCellValue("모임명");
		cell = row.createCell(5);
		cell.setCellValue("구분");
		cell = row.createCell(6);
		cell.setCellValue("비고");

		for(int i=0; i<data.size();i++){
			IncomeVo temp = data.get(i);
			// Offset by one because row 0 holds the header.
			row = sheet.createRow(i+1);
			cell = row.createCell(0);
			cell.setCellValue(temp.getPerson());
			cell = row.createCell(1);
			cell.setCellValue(temp.getDate());
			cell = row.createCell(2);
			cell.setCellValue(temp.getItem());
			cell = row.createCell(3);
			cell.setCellValue(temp.getAmount());
			cell = row.createCell(4);
			cell.setCellValue(temp.getGr());
			cell = row.createCell(5);
			cell.setCellValue(temp.getType());
			cell = row.createCell(6);
			cell.setCellValue(temp.getNote1());
		}
		
		// 외부 저장소에 workbook 생성된 내용을 파일로 생성
		try { 
	        // Opening the stream creates the file or truncates an existing one, so the earlier
	        // export is replaced rather than appended to.
	        fos = new FileOutputStream(file); 
	        workbook.write(fos); 
	    } catch (FileNotFoundException e) { 
	        e.printStackTrace(); 
	    } catch (IOException e) { 
	        e.printStackTrace(); 
	    } finally{
	        try {
	            // Runs whether or not the write succeeded, so the workbook is closed after every
	            // call.
	            if(workbook != null){
	                workbook.close();
	            }
	            if(fos != null){
	                fos.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}
		    
	/**
	 * Same layout as xlsWriter1, for the five-column "지출" sheet; rows start at 1 under the header.
	 */
	public void xlsWriter2(List<SpendVo> data){
		FileOutputStream fos=null;
		
		// Sheet 생성
		HSSFSheet sheet = workbook.createSheet("지출");

		// 행 생성
		HSSFRow row = sheet.createRow(0);
		HSSFCell cell;
		// 첫번째 행 삽입
		cell = row.createCell(0);
		cell.setCellValue("일자");
		cell = row.createCell(1);
		cell.setCellValue("행사");
		cell = row.createCell(2);
		cell.setCellValue("금액");
		cell = row.createCell(3);
		cell.setCellValue("모임명");
		cell = row.createCell(4);
		cell.setCellValue("비고");

		for(int i=0; i<data.size();i++){
			SpendVo temp = data.get(i);
			row = sheet.createRow(i+1);
			cell = row.createCell(0);
			cell.setCellValue(temp.getDate());
			cell = row.createCell(1);
			cell.setCellValue(temp.getEvent());
			cell = row.createCell(2);
			cell.setCellValue(temp.getAmount());
			cell = row.createCell(3);
			cell.setCellValue(temp.getGr());
			cell = row.createCell(4);
			cell.setCellValue(temp.getNote1());

		}
		
		// 외부 저장소에 workbook 생성된 내용을 파일로 생성
		try { 
	        fos = new FileOutputStream(file); 
	        workbook.write(fos); 
	    } catch (FileNotFoundException e) { 
	        e.printStackTrace(); 
	    } catch (IOException e) { 
	        e.printStackTrace(); 
	    } finally{
	        try {
	            if(workbook != null){
	                workbook.close();
	            }
	            if(fos != null){
	                fos.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}

	/**
	 * Writes the six-column member sheet in the same header-plus-rows layout. When it runs after
	 * the other two writers on the same instance, its write is the last one to replace the file.
	 */
	public void xlsWriter3(List<MemVo> data){
		FileOutputStream fos=null;
		
		// Sheet 생성
		HSSFSheet sheet = workbook.createSheet("회원");

		// 행 생성
		HSSFRow row = sheet.createRow(0);
		HSSFCell cell;
		// 첫번째 행 삽입
		cell = row.createCell(0);
		cell.setCellValue("이름");
		cell = row.createCell(1);
		cell.setCellValue("주소");
		cell = row.createCell(2);
		cell.setCellValue("전화");
		cell = row.createCell(3);
		cell.setCellValue("모임명");
		cell = row.createCell(4);
		cell.setCellValue("구분");
		cell = row.createCell(5);
		cell.setCellValue("비고");

		for(int i=0; i<data.size();i++){
			MemVo temp = data.get(i);
			row = sheet.createRow(i+1);
			cell = row.createCell(0);
			cell.setCellValue(temp.getPerson());
			cell = row.createCell(1);
			cell.setCellValue(temp.getAddr());
			cell = row.createCell(2);
			cell.setCellValue(temp.getTele());
			cell = row.createCell(3);
			cell.setCellValue(temp.getGr());
			cell = row.createCell(4);
			cell.setCellValue(temp.getType());
			cell = row.createCell(5);
			cell.setCellValue(temp.getNote1());
		}
		
		// 외부 저장소에 workbook 생성된 내용을 파일로 생성
		try { 
	        fos = new FileOutputStream(file); 
	        workbook.write(fos); 
	    } catch (FileNotFoundException e) { 
	        e.printStackTrace(); 
	    } catch (IOException e) { 
	        e.printStackTrace(); 
	    } finally{
	        try {
	            if(workbook != null){
	                workbook.close();
	            }
	            if(fos != null){
	                fos.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}
}
