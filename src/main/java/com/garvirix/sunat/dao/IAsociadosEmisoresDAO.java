/*
 * Contract for storing AsociadosEmisores records: single and bulk saves, lookups by RUC or over
 * all rows, a list of RUC strings for one pse key, and deletion of every row.
 */
package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.AsociadosEmisores;

import java.util.List;

public interface IAsociadosEmisoresDAO {

	void save(List<AsociadosEmisores> listAsociadosEmisores);
    
	void save(AsociadosEmisores asociadoEmisor);

	List<AsociadosEmisores> getAllAsociados(String numRuc);

	List<AsociadosEmisores> getOnlyAsociados(String numRuc);

	List<AsociadosEmisores> getAllAsociados();

	List<String> getAsociadosPSE(String pse);

	void deleteAll();
}
