package pl.prinodex.flexistats.dto;

/*
* Dostępne enumeracje parametru mode [VIDEO or ADVERT]
*/

public enum SOURCE {
    /**
     * Values passed as the mode argument of report events such as SeekEndEvent.
     */
    VIDEO, ADVERT
}
