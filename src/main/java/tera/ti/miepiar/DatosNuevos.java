package tera.ti.miepiar;

/**
 * One list row: Titulo is the shown text, and Folio is "Dato " plus the folio.
 */
public class DatosNuevos {
	private String Titulo;
	private String Folio;
	public DatosNuevos(String Tit, String Fol)
	{
		this.Titulo=Tit;
		this.Folio=Fol;		
	}
	public String getTitulo()
	{
		return this.Titulo;
	}
	public String getFolio()
	{
		return this.Folio;
	}
 
}
