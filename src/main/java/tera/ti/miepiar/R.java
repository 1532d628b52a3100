package tera.ti.miepiar;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int fondo_no_seleccionado=0x7f020000;
        public static final int fondo_seleccionado=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int iconomiepi=0x7f020003;
        public static final int selector_filas=0x7f020004;
    }
    public static final class id {
        public static final int BBuscar=0x7f09000a;
        public static final int BCargar=0x7f090009;
        public static final int BContenido=0x7f09000b;
        public static final int BInstrucciones=0x7f09000c;
        public static final int BSalir=0x7f09000d;
        public static final int ETDescripcion=0x7f090008;
        public static final int LVHimnos=0x7f09000e;
        public static final int RBAutor=0x7f090006;
        public static final int RBContenido=0x7f090007;
        public static final int RBNumeroHimno=0x7f090004;
        public static final int RBTitulo=0x7f090005;
        public static final int RGBuscar=0x7f090003;
        public static final int SCroll_Id=0x7f090000;
        public static final int TVContenido=0x7f090001;
        public static final int TVHimanio=0x7f090002;
        public static final int action_settings=0x7f090011;
        public static final int lblFolio=0x7f090010;
        public static final int lblTitulo=0x7f09000f;
    }
    public static final class layout {
        public static final int activity_contenido=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int simple_lista=0x7f030002;
    }
    public static final class menu {
        public static final int contenido=0x7f080000;
        public static final int main=0x7f080001;
    }
    public static final class raw {
        public static final int himnos=0x7f040000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int title_activity_contenido=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
