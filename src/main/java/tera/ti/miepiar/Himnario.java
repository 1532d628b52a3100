/*
 * Opens the SQLite database named by the caller and makes sure both tables exist: Himnos holds
 * hymn text by Folio, and Himnario holds the index rows.
 */
package tera.ti.miepiar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Himnario extends SQLiteOpenHelper {
	Cursor cr;
	String sqlCreate= "CREATE TABLE IF NOT EXISTS Himnos (Folio INTEGER, Descripcion TEXT)"; 
	String sqlCreate2= "CREATE TABLE IF NOT EXISTS Himnario (Folio INTEGER,Fecha DateTime,Titulo TEXT, Autor Text, Pagina integer)";
	/**
	 * This initializer runs right after super() returns, so the helper already has its name and
	 * version when the database is opened.
	 */
	SQLiteDatabase dbbien= this.getWritableDatabase(); 
	public Himnario(Context contexto, String nombre,SQLiteDatabase.CursorFactory factory, int version) {
		
		super(contexto, nombre, factory, version);
		// Both statements use IF NOT EXISTS, so they are harmless on every construction. onCreate
		// and onUpgrade are left empty.
		dbbien.execSQL(sqlCreate);
		dbbien.execSQL(sqlCreate2);
	}	

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
	
		
	}

}
