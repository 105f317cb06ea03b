/*
 * Holds a natural person's registry record as string fields keyed by a fiscal code, and converts
 * it to and from one semicolon-separated string. The two-argument constructor splits that string
 * with getField, which advances the shared cursor idx. It passes each piece to the matching
 * setter, in the same order getDati later joins them. Each setter stores a normalised value:
 * trimmed; for most fields also null to empty and ';' to ','; the date and postal code become
 * digits only, zero-padded. A setter raises modificato when the stored value actually changes, so
 * callers can detect edits.
 */
package zallavo.BQJCB102.strutture;

public class AnagPF implements Anagrafica
{
    /**
     * Dirty flag. Any setter whose normalised value differs from the stored one sets it; it is
     * cleared only at the end of the parsing constructor or through setModificato.
     */
    private   boolean             modificato              =false;
    
    private String codiceFiscale  =new String("");
    private String cognome        =new String("");
    private String nome           =new String("");
    private String sesso          =new String("");
    private String data_nascita   =new String("");
    private String comune_nascita =new String("");
    private String provincia_nascita=new String("");
    private String comune_residenza =new String("");
    private String provincia_residenza=new String("");
    private String indirizzo_residenza =new String("");
    private String cap_residenza   =new String("");
    private String telefono  =new String("");
    private String e_mail    =new String("");
    private String iban =new String("");

    public AnagPF()
    {
    }
    
    /**
     * Read cursor shared by the constructor and getField. It points at the last delimiter
     * consumed, so it starts at -1 and each getField call begins one character past it.
     */
    int idx=-1;
    /**
     * With a null code or null data the constructor returns early, leaving every field empty and
     * modificato false. Otherwise fields are read by position, so the order of these calls must
     * match getDati. A shorter string yields empty pieces for the trailing fields, which the date
     * and postal code setters turn into all-zero values.
     */
    public AnagPF(String cf, String dati)
    {
        if(cf==null)
            return;
        if(dati==null)
            return;
        this.setCodiceFiscale(cf);
        // Restarts parsing at the first character of dati.
        idx=-1;
        //dati
        this.setCognome(getField(dati)); //string cognome
        this.setNome(getField(dati)); //string nome
        this.setSesso(getField(dati)); //string sesso
        this.setData_nascita(getField(dati)); // data nascita
        this.setComune_nascita(getField(dati)); //comune nascita
        this.setProvincia_nascita(getField(dati)); // string provincia nascita
        this.setComune_residenza(getField(dati)); //comune residenza
        this.setProvincia_residenza(getField(dati)); //string provincia residenza
        this.setIndirizzo_residenza(getField(dati)); //indirizzo residenza
        this.setCap_residenza(getField(dati)); //Cap residenza
        this.setTelefono(getField(dati)); //string telefono
        this.setE_mail(getField(dati)); //string email
        this.setIban(getField(dati)); //string iban
        // Filling the object is not an edit, so the flags raised by the setters above are
        // discarded.
        modificato=false;
    }
    
    /**
     * Returns the characters from just after the previous delimiter up to the next ';' or the end,
     * leaving idx on that ';'. With "ROSSI;MARIO;M", the first call moves idx to 0, collects
     * "ROSSI" and stops at 5; the second starts at 6 and yields "MARIO". Once idx passes the end,
     * every call returns "".
     */
    private String getField(String dati)
    {
        String appo=new String("");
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
     * Restitusice il tipo di soggetto 
     * 04 Persona fisica
     * 14 Persona non fisica
     * @return (04)
     */
    public String getTipoSoggetto()
    {
        return("04");
    }
    
    public String getCodiceFiscale()
    {
        
        return(codiceFiscale.trim());
    }
    
    public void setCodiceFiscale(String newCodiceFiscale)
    {
        // Both the comparison and the stored value use the trimmed code, so whitespace-only
        // differences do not mark the record modified.
        if (!codiceFiscale.equals(newCodiceFiscale.trim()))
            modificato = true;
        codiceFiscale = newCodiceFiscale.trim();
    }
    

    /**
     * Always produces thirteen pieces with twelve separators. Because the setters turn ';' into
     * ',', no field can add a delimiter, and the result parses back into the same values.
     */
    public String getDati()
    {
        return (
                getCognome()              + ";" +
                getNome()                 + ";" +
                getSesso()                + ";" +
                getData_nascita()         + ";" +
                getComune_nascita()       + ";" +
                getProvincia_nascita()    + ";" +
                getComune_residenza()     + ";" +
                getProvincia_residenza()  + ";" +
                getIndirizzo_residenza()  + ";" +
                getCap_residenza()        + ";" +
                getTelefono()             + ";" +
                getE_mail()               + ";" +
                getIban()
                );
    }
    
    
    
    
    
    

   
     /**
      * Returned untrimmed because setCap_residenza always stores exactly five digits.
      */
     public String getCap_residenza() {
        return cap_residenza;
    }

    public String getCognome() {
        return cognome.trim();
    }

    public String getComune_nascita() {
        return comune_nascita.trim();
    }

    public String getComune_residenza() {
        return comune_residenza.trim();
    }

    /**
     * Returned untrimmed because setData_nascita always stores exactly eight digits.
     */
    public String getData_nascita() {
        return data_nascita;
    }

    public String getE_mail() {
        return e_mail.trim();
    }

    public String getIban() 
    {
        return iban.trim();
    }

    public String getIndirizzo_residenza() 
    {
        return indirizzo_residenza.trim();
    }

    public String getNome() {
        return nome.trim();
    }

    public String getProvincia_nascita() {
        return provincia_nascita.trim();
    }

    public String getProvincia_residenza() {
        return provincia_residenza.trim();
    }

    public String getSesso() {
        return sesso.trim();
    }

    public String getTelefono() {
        return (telefono.trim());
    }

    public void setCap_residenza(String newCapResidenza) {
        String cap=getCap(newCapResidenza);
        if(!cap_residenza.equals(cap))
            modificato=true;

        cap_residenza = cap;
    }

   

    public void setCognome(String newCognome) {
        // Semicolons become commas because ';' is the separator used by getDati and the parsing
        // constructor.
        String newCogn = (newCognome == null ? "" : newCognome.replaceAll(";", ",").trim());
        if(!cognome.equals(newCogn))
            modificato=true;
        
        cognome = newCogn;
    }

    public void setComune_nascita(String newComuneNascita) {
        String newComNasc = (newComuneNascita == null ? "" : newComuneNascita.replaceAll(";", ",").trim());
        if(!comune_nascita.equals(newComNasc))
            modificato=true;

        comune_nascita = newComNasc;
    }

    public void setComune_residenza(String newComuneResidenza) {
        String newComResid = (newComuneResidenza == null ? "" : newComuneResidenza.replaceAll(";", ",").trim());
        if(!comune_residenza.equals(newComResid))
            modificato=true;

        comune_residenza = newComResid;
    }

    /**
     * Keeps only decimal digits, at most the first eight, then left-pads with zeros to eight
     * characters. "12/03/1985" gives "12031985". "3-4-85" gives the digits "3485", stored as
     * "00003485". Null or a string without digits stores "00000000".
     */
    public void setData_nascita(String newDataNascita) 
    {
        String dt = "";
        if (newDataNascita != null)
        {
            for (int i = 0; i < newDataNascita.length(); i++)
            {
                char c = newDataNascita.charAt(i);
                if (c >= '0' && c <= '9')
                     dt += c;
                if (dt.length() == 8)
                     break;
            }
        }
        // padding a sinistra con zeri fino a 8 cifre
        dt = "00000000" + dt;
        // Taking the last eight characters of the padded string keeps the collected digits plus
        // only as many leading zeros as needed.
        dt = dt.substring(dt.length() - 8);
        if(!data_nascita.equals(dt))
            modificato=true;

        data_nascita = dt;
    }


    public void setE_mail(String newEMail) {
        String eMail = (newEMail==null?"":newEMail.replaceAll(";", ",").trim());
        if(!e_mail.equals(eMail))
            modificato=true;

        e_mail = eMail;
    }

    public void setIban(String newIban)
    {
        String sIban=(newIban==null?"":newIban.replaceAll(";", ",").trim());
        if(!iban.equals(sIban))
            modificato=true;

        iban= sIban;
    }

    public void setIndirizzo_residenza(String newIndirizzoResidenza) {
        String newIndResid = (newIndirizzoResidenza == null ? "" : newIndirizzoResidenza.replaceAll(";", ",").trim());
        if(!indirizzo_residenza.equals(newIndResid))
            modificato=true;

        indirizzo_residenza = newIndResid;
    }

    public void setNome(String newNome) 
    {
        String newNom = (newNome == null ? "" : newNome.replaceAll(";", ",").trim());
        if(!nome.equals(newNom))
            modificato=true;

        nome = newNom;
    }

    public void setProvincia_nascita(String newProvinciaNascita) 
    {
        String newProvNasc = (newProvinciaNascita == null ? "" : newProvinciaNascita.replaceAll(";", ",").trim());
        if(!provincia_nascita.equals(newProvNasc))
            modificato=true;

        provincia_nascita = newProvNasc;
    }

    public void setProvincia_residenza(String newProvinciaResidenza) 
    {
        String newProvResid = (newProvinciaResidenza == null ? "" : newProvinciaResidenza.replaceAll(";", ",").trim());
        if(!provincia_residenza.equals(newProvResid))
            modificato=true;

        provincia_residenza = newProvResid;
    }

    public void setSesso(String newSesso)
    {
        String newSes= (newSesso == null ? "" : newSesso.replaceAll(";", ",").trim());
        if(!sesso.equals(newSes))
            modificato=true;

        sesso=newSes;       
    }
    
    public void setTelefono(String newTelefono)
    {
        String newTel= (newTelefono == null ? "" : newTelefono.replaceAll(";", ",").trim());
        if(!telefono.equals(newTel))
            modificato=true;

        telefono= newTel;
    }
    
    /**
     * Same digit filter as the birth date, but for five characters. "I-20100 MI" becomes "20100",
     * "123" becomes "00123", and null or digitless input becomes "00000".
     */
    private static String getCap(String newCap)
    {
        if(newCap==null)
            return("00000");
        int len= newCap.length();
        String cap="";
        for(int i=0;i<len;i++)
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
     * Sets the flag directly without touching any field, so a caller can clear it or force it on.
     */
    public void setModificato(boolean newModificato)
    {
        modificato=newModificato;
    }

}
