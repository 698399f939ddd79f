/*
 * Spring repository giving create, read, update and delete access to Emisor entities through an
 * injected JPA EntityManager; reads return null or lists, and writes run in transactions.
 */
package com.garvirix.ose.dao.impl;

import com.garvirix.ose.dao.IEmisorDAO;
import com.garvirix.ose.entity.Emisor;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class EmisorDAO implements IEmisorDAO {

	@PersistenceContext
	private EntityManager entityManager;

	@SuppressWarnings("unchecked")
	@Override
	public List<Emisor> findAll() {
		// Lists every Emisor sorted by ruc in ascending order.
		return entityManager.createQuery("FROM Emisor ORDER BY ruc")
				.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Emisor find(Long id) {
		// Returns the first Emisor with that id, or null if none exists.
		List<Emisor> lista = entityManager.createQuery("SELECT e from Emisor e where id=:id")
				.setParameter("id", id)
				.getResultList();
		if (lista.isEmpty()) {
			return null;
		}
		return lista.get(0);
	}

	@Transactional
	@Override
	public void save(Emisor emisor) {
		entityManager.persist(emisor);
	}

	@Transactional
	@Override
	public void delete(Long id) {
		// Bulk JPQL delete by id, so entities already loaded in the persistence context are
		// neither updated nor detached by it.
		entityManager.createQuery("DELETE FROM Emisor WHERE id=:id")
				.setParameter("id", id)
				.executeUpdate();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Emisor find(String ruc) {
		List<Emisor> lista = entityManager.createQuery("SELECT e from Emisor e where ruc=:ruc")
				.setParameter("ruc", ruc)
				.getResultList();
		if (lista.isEmpty()) {
			return null;
		}
		return lista.get(0);
	}

	@Transactional
	@Override
	public void update(Emisor emisor) {
		// merge copies the argument's state onto a managed instance, and the passed object itself
		// stays unmanaged.
		entityManager.merge(emisor);
	}

}
