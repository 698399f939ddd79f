package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.Padrones;

import java.util.List;

/**
 * Access to taxpayer registers; one RUC can have several entries, told apart by modification date.
 */
public interface IPadronesDAO {
	
	/**
	 * Obtiene el padron de un contribuyente
	 * @param ruc
	 * @return
	 */
	List<Padrones> getByRuc(String ruc);
	
	/**
	 * Obtiene una lista de Padrones
	 * @return
	 */
	List<Padrones> getList();

	/**
	 * Obtiene el padron de un contribuyente
	 * @param ruc
	 * @param fecModificacion
	 * @return
	 */
	Padrones getByRuc(String ruc, String fecModificacion);

	/**
	 * Inserta o Actualiza un Padron
	 * @param padron
	 */
	void save(Padrones padron);

	/**
	 * Inserta o Actualiza una lista de Padrones
	 * @param padrones
	 */
	void save(List<Padrones> padrones);

	/**
	 * Elimina una lista de padrones
	 * @param padrones
	 */
	void remove(List<Padrones> padrones);

}
