package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.Contribuyente;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;

/**
 * Access to taxpayers keyed by RUC. getByRuc returns null when the RUC is absent and accepts a
 * null logger.
 */
public interface IContribuyenteDAO {

    /**
     * obtiene el contribuyente
     * @param logger
     * @param ruc
     * @return
     */
    Contribuyente getByRuc(Logger logger,String ruc);

    /**
     * Inserta un contribuyente
     * @param contribuyente
     */
    void save(Contribuyente contribuyente);

    /**
     * Inserta o Actualiza una lista de contribuyentes
     * @param contribuyentes
     */
    void save(List<Contribuyente> contribuyentes);

    /**
     * Obtiene una lista de Contribuyentes
     * @return
     */
    List<Contribuyente> getList();

    /**
     * elimina una lista de Contribuyentes
     * @param contribuyentes
     */
    void remove(List<Contribuyente> contribuyentes);

	/**
	 * Deletes by the RUC of each map value; the Long keys are never read.
	 */
	void remove(HashMap<Long, Contribuyente> mapContribuyentesRemover);
}
