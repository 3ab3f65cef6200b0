/*
 * Mutable employee record holding name, employee number, branch, PIN, chip id, uid, company and an
 * active flag. Several setter pairs write the same field (setPIN/setP, setCipID/setChip,
 * setIdz/setId, setPrevadzka/setBranch), and their String overloads parse with Integer.parseInt.
 * equals and hashCode use company, idz, meno and prevadzka; compareTo orders by a string key built
 * from name, branch and company.
 */
package sk.calmetia.data.deprecated;

import java.io.Serializable;

/**
 * Verejná trieda Zamestnanec zvládne vstup hodnôt meno zamestnanca, ID zamestnanca a ID prevádzky
 * totožny s vlastnosťami nosológie triedy {@code Data.java}
 */

@Deprecated
public class Zamestnanec implements Comparable, Serializable {

    /**
     * PIN, cipID and uId take no part in equals, hashCode or compareTo.
     */
    private String meno,  PIN, cipID, uId;
    private Integer idz, prevadzka;

    private boolean aktivny;
    private String company;

    public Zamestnanec() {

    }

    public Zamestnanec(String meno) {
        this.meno = meno;
    }

    /**
     * The same cisHeslo value is stored as both PIN and uId.
     */
    public Zamestnanec(String meno, int cisZamest, int idp, String cisHeslo ) {
        this.meno = meno;
        this.idz = cisZamest;
        this.prevadzka = idp;
        this.PIN = cisHeslo;
        this.uId = cisHeslo;
    }

    /**
     * This constructor leaves PIN and uId null.
     */
    public Zamestnanec(String meno, int cisZamest,String chip, int idp) {
        this.meno = meno;
        this.idz = cisZamest;
        this.prevadzka = idp;
        this.cipID = chip;
    }

    public Integer getIDP() {
        return prevadzka;
    }

    public boolean isAktivny() {
        return aktivny;
    }

    public void setAktivny(boolean aktivny) {
        this.aktivny = aktivny;
    }

    public void setActive(boolean active) {
        this.aktivny = active;
    }

    public boolean isActive() {
        return aktivny;
    }

    public void setActive(String active) {
        // "0" gives false and any other integer gives true; null or non-numeric text throws
        // NumberFormatException.
        this.aktivny = Integer.parseInt(active) != 0;
    }

    public String getPIN() {
        return PIN;
    }

    public void setPIN(String PIN) {
        this.PIN = PIN;
    }

    public String getP() {
        return PIN;
    }

    public void setP(String P) {
        this.PIN = P;
    }

    public String getCipID() {
        return cipID;
    }

    public void setCipID(String cipID) {
        this.cipID = cipID;
    }

    public void setChip(String chip) {
        this.cipID = chip;
    }

    public Integer getIdz() {
        return idz;
    }

    public void setIdz(int idz) {
        this.idz = idz;
    }

    public void setIdz(String idz) {
        this.idz = Integer.parseInt(idz);
    }

    public void setId(int idz) {
        this.idz = idz;
    }

    public void setId(String idz) {
        this.idz = Integer.parseInt(idz);
    }

    /**
     * Unboxes idz, so it throws NullPointerException while no id is set; getPrevadzka unboxes
     * prevadzka the same way.
     */
    public int getId() {
        return this.getIdz();
    }

    public String getMeno() {
        return meno;
    }

    public void setMeno(String meno) {
        this.meno = meno;
    }

    public int getPrevadzka() {
        return prevadzka;
    }

    public void setPrevadzka(int prevadzka) {
        this.prevadzka = prevadzka;
    }

    public void setPrevadzka(String prevadzka) {
        this.prevadzka = Integer.parseInt(prevadzka);
    }

    public int getBranch() {
        // Returns -1 when no branch is set; compareTo uses this, so an unset branch contributes
        // "-1" to the sort key.
        return prevadzka == null ? -1 : prevadzka;
    }

    public void setBranch(int branch) {
        this.prevadzka = branch;
    }

    public void setBranch(String branch) {
        this.prevadzka = Integer.parseInt(branch);
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getuId() {
        return uId;
    }

    public void setUid(String uId) {
        this.uId = uId;
    }

    @Override
    public String toString() {
        return "Zamestnanec{" +
                "meno=" + meno +
                ", idz=" + idz +
                ", firma=" + company +
                ", stredisko=" + prevadzka +
                ", čipID=" + cipID +
                ", P=" + PIN +
                ", UID=" + uId +
                '}';
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier scheme over the same four fields as equals, so equal
        // objects always get equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((company == null) ? 0 : company.hashCode());
        result = prime * result + ((idz == null) ? 0 : idz.hashCode());
        result = prime * result + ((meno == null) ? 0 : meno.hashCode());
        result = prime * result
                + ((prevadzka == null) ? 0 : prevadzka.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Zamestnanec other = (Zamestnanec) obj;
        if (company == null) {
            if (other.company != null)
                return false;
        } else if (!company.equals(other.company))
            return false;
        if (idz == null) {
            if (other.idz != null)
                return false;
        } else if (!idz.equals(other.idz))
            return false;
        if (meno == null) {
            if (other.meno != null)
                return false;
        } else if (!meno.equals(other.meno))
            return false;
        if (prevadzka == null) {
            if (other.prevadzka != null)
                return false;
        } else if (!prevadzka.equals(other.prevadzka))
            return false;
        return true;
    }

    @Override
    public int compareTo(Object o) {
        // Key is name + branch + company, compared as text. Example: "Eva", branch 2, company null
        // gives "Eva2", and branch 10 gives "Eva10", which sorts before "Eva2". A null name gives
        // "null", and distinct field sets can produce the same key and compare as 0.
        String id = getMeno() + getBranch() + (company == null ? "" : company);
        // The raw Comparable casts the argument, so a non-Zamestnanec argument throws
        // ClassCastException.
        Zamestnanec other = (Zamestnanec) o;
        String compareTo = other.getMeno() + other.getBranch() + ((other.company == null) ? "" : other.company);

        return id.compareTo(compareTo);
    }

}
