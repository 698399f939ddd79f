package com.garvirix.ose.dao;

import com.garvirix.ose.entity.OseCpe;
import com.garvirix.ose.entity.Ticket;
import com.garvirix.parametros.ConditionCode;

import java.text.ParseException;
import java.util.List;

/**
 * Persistence operations for OseCpe, listed by ruc, ticket and date range.
 */
public interface IOseCpeDAO {

	OseCpe getOseCpe(String codigo, String ruc, String serie, String correlativo);
	
	List<OseCpe> getListCpe(String ruc);

	List<OseCpe> getListCpe(Ticket ticket);

	List<OseCpe> getListCpexEmision(String ruc, String fechaInicio, String fechaFin);

	List<OseCpe> getListCpexRecepcion(String codRucEmisor, String fechaInicio, String fechaFin);

	/**
	 * Documents of one RUC and type; a null serie or correlativo does not filter.
	 */
	List<OseCpe> getListCpe(String ruc, String codigo, String serie, String correlativo);

	long getCountCpe(String ruc, String fechaInicio, String fechaFin) throws ParseException;

	List<String> getBusinessWithCpe(String fechaInicio, String fechaFin) throws ParseException;

	void save(OseCpe oseCpe);

	void update(OseCpe oseCpe);
	
	/**
	 * Saves a ticket together with its documents and condition codes in one call.
	 */
	void save(Ticket ticket, List<OseCpe> documentos, List<ConditionCode> conditionCodes);

	void deleteAll(String ruc);

	void delete(OseCpe oseCpe);

}
