/*
 * Holds a registry record of twelve string fields plus a fiscal code: a denomination, two address
 * blocks (comune, provincia, address, postal code), telephone, e-mail and IBAN. It converts the
 * record to and from one semicolon-separated string. The two-argument constructor walks the text
 * with getField and the shared cursor idx, feeding the pieces to the setters in the order getDati
 * writes them. Setters store trimmed values, map null to empty, replace ';' with ',' and reduce
 * postal codes to five digits. A setter raises modificato only when the stored value changes, and
 * the constructor clears it once parsing ends.
 */
package zallavo.BQJCB102.strutture;

/**
 * Persona Non Fisica
 */
public class AnagPNF implements Anagrafica
{
    /**
     * Dirty flag. Setters set it on a real change; it is reset only by the parsing constructor or
     * setModificato.
     */
    private   boolean             modificato              =false;
    private String codiceFiscale                    =new String("");
    private String denominazione                    =new String("");
    private String comune_sede_legale               =new String("");
    private String provincia_sede_legale            =new String("");
    private String indirizzo_sede_legale            =new String("");
    private String cap_sede_legale                  =new String("");
    private String comune_fiscale                   =new String("");
    private String provincia_fiscale                =new String("");
    private String indirizzo_fiscale                =new String("");
    private String cap_fiscale                      =new String("");
    private String telefono                         =new String("");
    private String e_mail                            =new String("");
    private String iban                             =new String("");

    public AnagPNF()
    {
    }
    /**
     * Index of the last ';' consumed by getField; -1 means nothing has been read yet.
     */
    int idx=-1;
    /**
     * A null code or null data returns early with all fields empty and the flag false. The setter
     * order must stay aligned with getDati, since pieces are assigned purely by position.
     */
    public AnagPNF(String cf, String dati)
    {
        if(cf==null)
            return;
        if(dati==null)
            return;
        this.setCodiceFiscale(cf);
        idx=-1;
        //dati
        this.setDenominazione(getField(dati)); //string Denominazione
        this.setComune_sede_legale(getField(dati)); //string Comune sede legale
        this.setProvincia_sede_legale(getField(dati)); //string Provincia sede legale
        this.setIndirizzo_sede_legale(getField(dati)); //string  Indirizzo sede legale
        this.setCap_sede_legale(getField(dati)); //Cap sede legale
        this.setComune_fiscale(getField(dati)); //String Comune fiscale
        this.setProvincia_fiscale(getField(dati)); // String Provincia fiscale
        this.setIndirizzo_fiscale(getField(dati)); //String Indirizzo fiscale
        this.setCap_fiscale(getField(dati)); //Cap fiscale
        this.setTelefono(getField(dati)); //string telefono
        this.setE_mail(getField(dati)); //string email
        this.setIban(getField(dati)); //string iban
        // Clears the flags raised while filling the fields, so a freshly parsed record reads as
        // unmodified.
        modificato=false;
    }
    
    /**
     * Collects characters from one past idx until the next ';' or the end. An empty field is read
     * correctly: with "ACME SRL;;MI", the first call returns "ACME SRL" with idx at 8, the second
     * finds ';' at 9 and returns "", and the third returns "MI".
     */
    private String getField(String dati)
    {
        String appo="";
        idx++;
        while (idx<dati.length())
        { 
            char c=dati.charAt(idx);   
            if(c==';')
                break;
            appo+=c;
            idx++;
        }
        return(appo);
    }
    
    /**
     * Fixed type code for this class; AnagPF returns "04".
     */
    public String getTipoSoggetto()
    {
        return("14");
    }
    
   
    public String getCodiceFiscale()
    {
        
        return(codiceFiscale.trim());
    }
    
    public void setCodiceFiscale(String newCodiceFiscale)
    {
        // Null becomes empty and surrounding whitespace is removed. Unlike the data fields, ';' is
        // left as is.
        String newCF = (newCodiceFiscale == null ? "" : newCodiceFiscale.trim()); 
        if (!codiceFiscale.equals(newCF))
            modificato = true;
        codiceFiscale = newCF;
    }
    
    /**
     * Joins twelve pieces with eleven separators in the constructor's reading order. Since no
     * setter-stored field holds ';', the output splits back into the same fields.
     */
    public String getDati()
    {
        return (
                getDenominazione()                + ";" +
                getComune_sede_legale()           + ";" +
                getProvincia_sede_legale()        + ";" +
                getIndirizzo_sede_legale()        + ";" +
                getCap_sede_legale()              + ";" +
                getComune_fiscale()               + ";" +
                getProvincia_fiscale()            + ";" +
                getIndirizzo_fiscale()            + ";" +
                getCap_fiscale()                  + ";" +
                getTelefono()                     + ";" +
                getE_mail()                       + ";" +
                getIban()
                );
    }
    
    
    
    
    
    
    

   
    /**
     * Untrimmed because setCap_fiscale always stores exactly five digits.
     */
    public String getCap_fiscale() {
        return cap_fiscale;
    }

    /**
     * Untrimmed because setCap_sede_legale always stores exactly five digits.
     */
    public String getCap_sede_legale()
    {
        return cap_sede_legale;
    }

    public String getComune_fiscale()
    {
        return comune_fiscale.trim();
    }

    public String getComune_sede_legale() 
    {
        return comune_sede_legale.trim();
    }

    public String getDenominazione()
    {
        return denominazione.trim();
    }

    public String getE_mail() {
        return e_mail.trim();
    }

    public String getIban()
    {
        return iban.trim();
    }

    public String getIndirizzo_fiscale() 
    {
        return indirizzo_fiscale.trim();
    }

    public String getIndirizzo_sede_legale()
    {
        return indirizzo_sede_legale.trim();
    }

    public String getProvincia_fiscale() 
    {
        return provincia_fiscale.trim();
    }

    public String getProvincia_sede_legale() 
    {
        return provincia_sede_legale.trim();
    }

    public String getTelefono()
    {
        return(telefono.trim());
    }

    public void setCap_fiscale(String newCap) 
    {
        // The change test compares normalised forms, so "20121 MI" and "20121" count as the same
        // value.
        String newCp=getCap(newCap);
        if(!cap_fiscale.equals(newCp))
            modificato=true;
        cap_fiscale = newCp;
    }

    public void setCap_sede_legale(String newCap) 
    {
        String newCp=getCap(newCap);
        if(!cap_sede_legale.equals(newCp))
            modificato=true;
        cap_sede_legale = newCp;
    }

    public void setComune_fiscale(String newComuneFiscale) 
    {
        // ';' is the record separator in getDati, so it is replaced by ',' before storing.
        String newComFisc = (newComuneFiscale == null ? "" : newComuneFiscale.replaceAll(";", ",").trim());
        if(!comune_fiscale.equals(newComFisc))
            modificato=true;

        comune_fiscale = newComFisc;
    }

    public void setComune_sede_legale(String newComuneSedeLegale) 
    {
        String newComSedeLeg = (newComuneSedeLegale == null ? "" : newComuneSedeLegale.replaceAll(";", ",").trim());
        if(!comune_sede_legale.equals(newComSedeLeg ))
            modificato=true;

        comune_sede_legale = newComSedeLeg;
    }

    public void setDenominazione(String newDenominazione) 
    {
        String newDenom = (newDenominazione== null ? "" : newDenominazione.replaceAll(";", ",").trim());
        if(!denominazione.equals(newDenom))
            modificato=true;

        denominazione = newDenom;
    }

   

   

    public void setE_mail(String newEMail) {
        String eMail = (newEMail==null?"":newEMail.replaceAll(";", ",").trim());
        if(!e_mail.equals(eMail))
            modificato=true;

        e_mail = eMail;
    }

    public void setIban(String newIban) {
        String sIban=(newIban==null?"":newIban.replaceAll(";", ",").trim());
        if(!iban.equals(sIban))
            modificato=true;

        iban= sIban;
    }

    public void setIndirizzo_fiscale(String newIndirizzoFiscale) {
        String newIndirFisc = (newIndirizzoFiscale == null ? "" : newIndirizzoFiscale.replaceAll(";", ",").trim());
        if(!indirizzo_fiscale.equals(newIndirFisc))
            modificato=true;

        indirizzo_fiscale = newIndirFisc;
    }

    public void setIndirizzo_sede_legale(String newIndirizzoSedeLegale) {
        String newIndSedeLeg = (newIndirizzoSedeLegale== null ? "" : newIndirizzoSedeLegale.replaceAll(";", ",").trim());
        if(!indirizzo_sede_legale.equals(newIndSedeLeg))
            modificato=true;

        indirizzo_sede_legale = newIndSedeLeg;
    }

    

    public void setProvincia_fiscale(String newProvinciaFiscale)
    {
        String newProvFisc = (newProvinciaFiscale == null ? "" : newProvinciaFiscale.replaceAll(";", ",").trim());
        if(!provincia_fiscale.equals(newProvFisc))
            modificato=true;

        provincia_fiscale = newProvFisc;
    }

    public void setProvincia_sede_legale(String newProvinciaSedeLegale) 
    {
        String newProvSedeLeg = (newProvinciaSedeLegale == null ? "" : newProvinciaSedeLegale.replaceAll(";", ",").trim());
        if(!provincia_sede_legale.equals(newProvSedeLeg))
            modificato=true;

        provincia_sede_legale = newProvSedeLeg;
    }

  
    public void setTelefono(String newTelefono)
    {
        String newTel= (newTelefono == null ? "" : newTelefono.replaceAll(";", ",").trim());
        if(!telefono.equals(newTel))
            modificato=true;

        telefono= newTel;
    }
     /**
      * Collects up to the first five decimal digits and left-pads with zeros. "CAP 00100 Roma"
      * gives "00100", "1234567" gives "12345", "98" gives "00098", and null or no digits gives
      * "00000".
      */
     private static String getCap(String newCap)
    {
        if(newCap==null)
            return("00000");
        String cap="";
        for(int i=0;i<newCap.length();i++)
        {
            char c=newCap.charAt(i);
            if(c>='0' && c<='9')
                cap+=c;
            if(cap.length()==5)
                break;
        }
        cap="00000"+cap;
        return(cap.substring(cap.length()-5)); 
    }
     public boolean isModificato() {
        return(modificato);
    }
    /**
     * Overrides the flag without changing any field, letting the caller decide when the record
     * counts as unmodified.
     */
    public void setModificato(boolean newModificato)
    {
        modificato=newModificato;
    }

}
