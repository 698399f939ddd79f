/*
 * Keeps registry entries (Padrones), each pairing a ruc with a registry indicator, in the
 * sunat_padrones table. Bulk save sends one native multi-row INSERT with no conflict handling.
 * remove issues one parameterized DELETE per entry, all inside one transaction. Lookups use JPQL,
 * by ruc alone or by ruc and indicator.
 */
package com.garvirix.sunat.dao.impl;

import com.garvirix.sunat.dao.IPadronesDAO;
import com.garvirix.sunat.entity.Padrones;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class PadronesDAO implements IPadronesDAO {

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Padrones getByRuc(String ruc, String indicador) {

		Padrones padron = null;

		// Returns the first match, or null when the ruc has no entry with that indicator.
		List<?> list = entityManager
				.createQuery("SELECT p FROM Padrones p WHERE numeroRuc=:ruc AND indicadorPadron=:indicador")
				.setParameter("ruc", ruc).setParameter("indicador", indicador).getResultList();
		if (!list.isEmpty()) {
			padron = (Padrones) list.get(0);
		}

		return padron;
	}

	@Override
	@Transactional
	public void save(List<Padrones> padrones) {

		if (padrones == null || padrones.isEmpty()) {
			return;
		}

		String sql = "INSERT INTO sunat_padrones (ind_padron, num_ruc) VALUES ";

		String sqlRecords = "";

		for (Padrones padron : padrones) {

			// The indicator comes first to follow the column order (ind_padron, num_ruc) of the
			// INSERT.
			String record = new StringBuilder().append("('").append(escapeSql(padron.getIndicadorPadron())).append("','")
					.append(escapeSql(padron.getNumeroRuc())).append("')").toString();

			if (sqlRecords.length() == 0) {
				sqlRecords = record;
			} else {
				sqlRecords = new StringBuilder(sqlRecords).append(",").append(record).toString();
			}
		}

		// All rows go in one INSERT, so if any row fails the whole statement fails and none is
		// inserted.
		entityManager.createNativeQuery(new StringBuilder(sql).append(sqlRecords).toString()).executeUpdate();
	}

	@Override
	public List<Padrones> getByRuc(String ruc) {
		List<?> list = entityManager.createQuery("SELECT p FROM Padrones p WHERE numeroRuc=:ruc")
				.setParameter("ruc", ruc).getResultList();
		// Unlike getList, an empty result returns null, so callers must check for it.
		if (!list.isEmpty())
			return (List<Padrones>) list;

		return null;
	}

	@Override
	public List<Padrones> getList() {
		List<?> list = entityManager
				.createQuery("SELECT p FROM Padrones p ")
				.getResultList();

		if (!list.isEmpty())
			return (List<Padrones>) list;

		return new ArrayList<Padrones>();
	}

	@Override
	@Transactional
	public void remove(List<Padrones> padrones) {

		// An empty list deletes nothing, and a null list throws NullPointerException. A failed
		// DELETE rolls back the earlier ones made in this transaction.
		for (Padrones padron : padrones) {

			String ruc = padron.getNumeroRuc();
			String indicador = padron.getIndicadorPadron();
			
			Query query = entityManager.createNativeQuery("DELETE FROM sunat_padrones WHERE "
			 + "num_ruc=:ruc and ind_padron=:indicador");
			query.setParameter("ruc", ruc);
			query.setParameter("indicador", indicador);
			query.executeUpdate();
		}
	}
	
	@Override @Transactional
	public void save(Padrones padron) {
		// persist makes this instance itself managed as a new entity, whereas merge would work on
		// a copy.
		entityManager.persist(padron);
	}

	// Doubles single quotes so the value stays inside its SQL literal
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
