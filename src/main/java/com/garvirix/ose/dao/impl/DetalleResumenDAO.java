/*
 * Spring repository for DetalleResumen entities over an injected JPA EntityManager, offering
 * single inserts and removals, bulk deletes by Ticket or RUC, and a lookup by document key and
 * condition code. Write methods are transactional and the lookup is not.
 */
package com.garvirix.ose.dao.impl;

import com.garvirix.ose.dao.IDetalleResumenDAO;
import com.garvirix.ose.entity.DetalleResumen;
import com.garvirix.ose.entity.Ticket;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class DetalleResumenDAO implements IDetalleResumenDAO {

	@PersistenceContext
	private EntityManager entityManager;

	@Transactional
	@Override
	public void save(DetalleResumen detalleResumen) {
		entityManager.persist(detalleResumen);
	}

	@Transactional
	@Override
	public void delete(DetalleResumen detalleResumen) {
		// remove needs a managed instance, so a detached one is merged first.
		entityManager.remove(entityManager.merge(detalleResumen));
	}

	@Transactional
	@Override
	public void deleteAll(Ticket ticket) {
		// Bulk JPQL delete, which bypasses the persistence context, so DetalleResumen instances
		// already loaded stay in memory unchanged; the RUC variant below behaves the same way.
		entityManager.createQuery("DELETE FROM DetalleResumen WHERE ticket=:ticket")
				.setParameter("ticket", ticket)
				.executeUpdate();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DetalleResumen getDetalleResumen(String codigo, String ruc, String serie, String correlativo,
			String conditionCode) {
		DetalleResumen detalleResumen = null;
		Integer correlativoInt;

		// A correlativo of one to eight digits loses its leading zeros before matching, e.g.
		// "00000123" parses to 123 and becomes "123"; eight digits always fit an int, other values
		// pass through unchanged, and correlativo must not be null.
		if (correlativo.matches("^[0-9]{1,8}$")) {
			correlativoInt = Integer.parseInt(correlativo);
			correlativo = correlativoInt.toString();
		}

		// JOIN FETCH loads the ticket together with each row and DISTINCT keeps the join from
		// repeating a row; only the first match is returned, or null when there is none.
		List<?> list = entityManager.createQuery(
				"SELECT DISTINCT(c) FROM DetalleResumen c JOIN FETCH c.ticket WHERE c.codigo=:codigo AND c.ruc=:ruc AND c.serie=:serie AND c.correlativo=:correlativo and c.conditionCode=:conditionCode")
				.setParameter("codigo", codigo)
				.setParameter("ruc", ruc)
				.setParameter("serie", serie)
				.setParameter("correlativo", correlativo)
				.setParameter("conditionCode", conditionCode)
				.getResultList();

		if (!list.isEmpty()) {
			detalleResumen = (DetalleResumen) list.get(0);
		}

		return detalleResumen;
	}

	@Transactional
	@Override
	public void deleteAll(String ruc) {
		entityManager.createQuery("DELETE FROM DetalleResumen WHERE ruc=:ruc")
				.setParameter("ruc", ruc)
				.executeUpdate();

	}

}
