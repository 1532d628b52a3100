package tera.ti.miepiar;

/**
 * One list row: Titulo is the shown text, and Folius is "Dato " plus the folio.
 */
public class DatosNuevos {
	private String Titulo;
	private String Folius;
	public DatosNuevos(String Tit, String Fol)
	{
		this.Titulo=Tit;
		this.Folius=Fol;		
	}
	public String getTitulo()
	{
		return this.Titulo;
	}
	public String getFolius()
	{
		return this.Folius;
	}
 
}
