/*
 * Reads and writes electronic receipts (Cpe rows) through a JPA EntityManager. It also has a
 * second lookup that first asks an injected OSE DAO and falls back to the Cpe table only when that
 * finds nothing. Lookups turn a numeric correlativo of up to eight digits into its form without
 * leading zeros before querying, so stored correlativos are expected in that form. Bulk saving
 * builds one native multi-row INSERT ... ON CONFLICT DO UPDATE, keyed on ruc, code, series and
 * number, while a single save goes through merge. The list methods return an empty list, not null,
 * when nothing matches.
 */
package com.garvirix.sunat.dao.impl;

import com.garvirix.ose.dao.IOseCpeDAO;
import com.garvirix.ose.entity.OseCpe;
import com.garvirix.sunat.dao.ICpeDAO;
import com.garvirix.sunat.entity.Cpe;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class CpeDAO implements ICpeDAO {

	@PersistenceContext
	private EntityManager entityManager;
	
	/**
	 * Consulted first by getComprobanteOseSunat, where a record found here takes the place of the
	 * Cpe row.
	 */
	@Autowired
	private IOseCpeDAO oseCpeDAO;
	
	@Override
	public Cpe getComprobanteSunat(Logger logger, String ruc, String tipoDocumento, String serie, String correlativo) {
		Cpe comprobante = null;
		
		// A correlativo of 1 to 8 digits is parsed and rewritten, e.g. "00000123" becomes "123",
		// and eight digits always fit an int. Nine or more digits, or any non-digit, leave it
		// unchanged. A null correlativo throws NullPointerException here.
		if(correlativo.matches("^[0-9]{1,8}$")) {
			Integer correlativoInt = Integer.parseInt(correlativo);
			correlativo = correlativoInt.toString();
		}	
		
		List<?> list = entityManager
				.createQuery("SELECT c FROM Cpe c WHERE codigo=:codigo AND "
						+ "ruc=:ruc AND serie=:serie AND correlativo=:correlativo")
				.setParameter("codigo", tipoDocumento).setParameter("ruc", ruc)
				.setParameter("serie", serie)
				.setParameter("correlativo", correlativo)
				.getResultList();
		
		// With several matches the first row is returned, and the query has no ORDER BY, so which
		// one is not fixed. No match returns null.
		if (!list.isEmpty()) {
			comprobante = (Cpe) list.get(0);
		}
		
		return comprobante;
	}

	@Override
	public Cpe getComprobanteOseSunat(Logger logger, String ruc, String tipoDocumento, String serie, String correlativo) {
		Cpe comprobante = null;
		
		// Same rewrite as in getComprobanteSunat, done before the OSE lookup so both sources are
		// queried with the same number.
		if(correlativo.matches("^[0-9]{1,8}$")) {
			Integer correlativoInt = Integer.parseInt(correlativo);
			correlativo = correlativoInt.toString();
		}
		
		logger.debug(new StringBuilder().append("Consultando comprobante [").append(ruc).append("-")
				.append(tipoDocumento).append("-").append(serie).append("-")
				.append(correlativo).append("]").toString());
		
		// SI ESTA EN OSE, SE DEVUELVE LA EXCEPCION DEL CPE EN OSE.
		OseCpe oseCpe = oseCpeDAO.getOseCpe(tipoDocumento, ruc, serie, correlativo);
		// The OSE record is copied into a new Cpe that is not persisted. Only the eight fields
		// below are set, so the transfer-related fields stay unset.
		if (oseCpe != null) {

			comprobante = new Cpe();
			comprobante.setRuc(oseCpe.getRuc());
			comprobante.setCodigo(oseCpe.getCodigo());
			comprobante.setSerie(oseCpe.getSerie());
			comprobante.setCorrelativo(oseCpe.getCorrelativo());
			comprobante.setEstado(oseCpe.getEstado());
			comprobante.setFechaEmision(oseCpe.getFechaEmision());
			comprobante.setMonto(oseCpe.getMonto());
			comprobante.setMoneda(oseCpe.getMoneda());
			
			return comprobante;
		}

		// SI NO EXISTE EN OSE LA EXCEPCION, 
		// SE DEVULEVE EL CPE TAL CUAL ESTA EN LA TABLA PRINCIPAL.
		List<?> list = entityManager
				.createQuery("SELECT c FROM Cpe c WHERE codigo=:codigo AND "
						+ "ruc=:ruc AND serie=:serie AND correlativo=:correlativo")
				.setParameter("codigo", tipoDocumento).setParameter("ruc", ruc)
				.setParameter("serie", serie)
				.setParameter("correlativo", correlativo)
				.getResultList();
		
		if (!list.isEmpty()) {
			comprobante = (Cpe) list.get(0);
		}
		
		return comprobante;
	}	
		
	@Override
	@Transactional
	public void save(Cpe cpe) {
		// merge inserts or updates by identity and returns a managed copy. The instance passed in
		// stays unmanaged, so later changes to it are not saved.
		entityManager.merge(cpe);
	}

	@Override
	@Transactional
	public void save(List<Cpe> listCpe) {

		// Null or empty input returns before any SQL is built, since an INSERT with no VALUES rows
		// would not be valid.
		if(listCpe == null || listCpe.isEmpty())
			return;
		
		StringBuilder sbuilder = new StringBuilder();
		
		sbuilder.append("INSERT INTO sunat_cpe (cod_cpe, num_cpe, ind_estado_cpe, fec_emision_cpe, fec_ini_traslado, \n");
		sbuilder.append("ind_transbordo, cod_mod_traslado, cod_moneda_cpe, mto_importe_cpe, \n");
		sbuilder.append("cod_mot_traslado, num_ruc, num_serie_cpe) VALUES ");
		
		// Counts the rows written so far, so that a comma goes before every row but the first.
		int cuantos = 0;
		for(Cpe cpe : listCpe) {
			if(cuantos > 0)
				sbuilder.append(",");
			
			// Values must follow the column list above: code, number, state, issue date, transfer
			// start, transshipment, transfer mode, currency, amount, transfer reason, ruc, series.
			sbuilder.append("(");
			sbuilder.append(escapeSql(cpe.getCodigo()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getCorrelativo()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getEstado()));
			sbuilder.append(",");
			// Each value, including dates and numbers, is written as a quoted string literal and
			// left for the database to cast; null is written as NULL.
			sbuilder.append(escapeSql(cpe.getFechaEmision()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getFechaInicioTraslado()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getIndicadorTransbordo()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getModalidadTraslado()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getMoneda()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getMonto()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getMotivoTraslado()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getRuc()));
			sbuilder.append(",");
			sbuilder.append(escapeSql(cpe.getSerie()));
			sbuilder.append(")");
			
			cuantos = cuantos + 1;
		}
		
		// The conflict target must match a unique constraint on these four columns. Only state,
		// currency, amount and transfer mode are updated on conflict, and only when one of them
		// differs (IS DISTINCT FROM also sees a change from or to NULL), so unchanged rows are not
		// rewritten.
		sbuilder.append(" ON CONFLICT (num_ruc, cod_cpe, num_serie_cpe, num_cpe) DO UPDATE ");
		sbuilder.append("SET ind_estado_cpe=EXCLUDED.ind_estado_cpe, cod_moneda_cpe=EXCLUDED.cod_moneda_cpe, ");
		sbuilder.append("mto_importe_cpe=EXCLUDED.mto_importe_cpe, cod_mod_traslado=EXCLUDED.cod_mod_traslado ");
		sbuilder.append("WHERE sunat_cpe.ind_estado_cpe <> EXCLUDED.ind_estado_cpe OR ");
		sbuilder.append("sunat_cpe.cod_moneda_cpe IS DISTINCT FROM EXCLUDED.cod_moneda_cpe OR ");
		sbuilder.append("sunat_cpe.mto_importe_cpe IS DISTINCT FROM EXCLUDED.mto_importe_cpe OR ");
		sbuilder.append("sunat_cpe.cod_mod_traslado IS DISTINCT FROM EXCLUDED.cod_mod_traslado");
		
		String sql = sbuilder.toString();
		
		// The whole list goes to the database as one statement. PostgreSQL rejects ON CONFLICT DO
		// UPDATE when two rows of one statement share a key, so a list that repeats a (ruc, code,
		// series, number) fails as a whole.
		entityManager.createNativeQuery(sql).executeUpdate();
	}
	
	@Override
	public List<Cpe> getComprobantesSunat() {

		// Loads every row of the table, with no filter or limit.
		List<?> list = entityManager.createQuery("SELECT c FROM Cpe c").getResultList();
		if (!list.isEmpty())
			return (List<Cpe>) list;
		else
			return new ArrayList<Cpe>();
	}

	@Override
	public List<Cpe> getListCpe(String ruc, String codigo, String serie, String correlativo) {
		
		// Here correlativo may be null, and it is rewritten only when present.
		if(correlativo != null && correlativo.matches("^[0-9]{1,8}$")) {
			Integer correlativoInt = Integer.parseInt(correlativo);
			correlativo = correlativoInt.toString();
		}
		
		// ruc and codigo always filter, and serie and correlativo are added only when non-null,
		// which gives four query shapes. For example, serie "F001" with a null correlativo takes
		// the second branch and returns every number in that series, ordered by id.
		if (serie == null && correlativo == null) {

			List<?> list = entityManager.createQuery(
					"SELECT DISTINCT(c) FROM Cpe c WHERE c.ruc=:ruc and c.codigo=:codigo ORDER BY c.id")
					.setParameter("ruc", ruc).setParameter("codigo", codigo).getResultList();
			if (!list.isEmpty())
				return (List<Cpe>) list;

		} else if (serie != null && correlativo == null) {

			List<?> list = entityManager.createQuery(
					"SELECT DISTINCT(c) FROM Cpe c WHERE c.ruc=:ruc and c.codigo=:codigo and c.serie=:serie ORDER BY c.id")
					.setParameter("ruc", ruc).setParameter("codigo", codigo).setParameter("serie", serie)
					.getResultList();
			if (!list.isEmpty())
				return (List<Cpe>) list;

		} else if (serie == null && correlativo != null) {

			List<?> list = entityManager.createQuery(
					"SELECT DISTINCT(c) FROM Cpe c WHERE c.ruc=:ruc and c.codigo=:codigo and c.correlativo=:correlativo ORDER BY c.id")
					.setParameter("ruc", ruc).setParameter("codigo", codigo).setParameter("correlativo", correlativo)
					.getResultList();
			if (!list.isEmpty())
				return (List<Cpe>) list;

		} else {

			List<?> list = entityManager.createQuery(
					"SELECT DISTINCT(c) FROM Cpe c WHERE c.ruc=:ruc and c.codigo=:codigo "
							+ "and c.serie=:serie and c.correlativo=:correlativo ORDER BY c.id")
					.setParameter("ruc", ruc).setParameter("codigo", codigo).setParameter("serie", serie)
					.setParameter("correlativo", correlativo).getResultList();
			if (!list.isEmpty())
				return (List<Cpe>) list;
		}

		return new ArrayList<Cpe>();
	}

	// The value as a quoted SQL literal, its single quotes doubled so it stays inside it; null as NULL
	private static String escapeSql(Object value) {
		return value == null ? "NULL" : "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
