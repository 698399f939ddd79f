/*
 * Spring repository for Resumen records over a JPA EntityManager, built in the same way as
 * OseCpeDAO. It offers a keyed lookup with the same correlativo rewrite, persist for new records,
 * a bulk delete by ruc and removal of a single record.
 */
package com.garvirix.ose.dao.impl;

import com.garvirix.ose.dao.IResumenDAO;
import com.garvirix.ose.entity.Resumen;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class ResumenDAO implements IResumenDAO {

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Resumen getResumen(String ruc, String codigo, String serie, String correlativo) {
		Resumen resumen = null;
		
		// The parameter order puts ruc first, unlike getOseCpe. A correlativo of one to eight
		// digits loses its leading zeros, e.g. "0042" becomes "42", and it must not be null.
		if (correlativo.matches("^[0-9]{1,8}$")) {
			Integer correlativoInt = Integer.parseInt(correlativo);
			correlativo = correlativoInt.toString();
		}
		
		// Because of the fetch join, a Resumen without a ticket is never found; the first match is
		// returned, or null when none match.
		@SuppressWarnings("unchecked")
		List<Resumen> list = entityManager.createQuery("SELECT DISTINCT(r) FROM Resumen r JOIN FETCH r.ticket WHERE r.codigo=:codigo AND r.ruc=:ruc AND r.serie=:serie AND r.correlativo=:correlativo")
				.setParameter("codigo", codigo)
				.setParameter("ruc", ruc)
				.setParameter("serie", serie)
				.setParameter("correlativo", correlativo)
				.getResultList();
		
		if (!list.isEmpty()) {
			resumen = list.get(0);
		}
		
		return resumen;
	}

	@Override
	@Transactional
	public void save(Resumen resumen) {
		entityManager.persist(resumen);
	}

	@Override
	@Transactional
	public void deleteAll(String ruc) {
		// The bulk delete bypasses the persistence context, so Resumen instances that are already
		// loaded are not updated.
		entityManager.createQuery("DELETE FROM Resumen WHERE ruc=:ruc")
			.setParameter("ruc", ruc)
			.executeUpdate();
	}

	@Override
	@Transactional
	public void delete(Resumen resumen) {
		// Merging first lets a detached Resumen be removed.
		entityManager.remove(entityManager.merge(resumen));
	}
}
