/*
 * Spring repository for UsuarioOse accounts keyed by ruc and userName. It offers lookup and
 * listing, persist for new users and merge for changes to existing ones.
 */
package com.garvirix.ose.dao.impl;

import com.garvirix.ose.dao.IUsuarioOseDAO;
import com.garvirix.ose.entity.UsuarioOse;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class UsuarioOseDAO implements IUsuarioOseDAO {

	@PersistenceContext
	private EntityManager entityManager;
	
	@Override
	public UsuarioOse getUsuario(String ruc, String userName) {
		UsuarioOse usuarioOse = null;
		
		// The unqualified ruc and userName resolve to the entity's properties; the first match is
		// returned, or null when there is none.
		@SuppressWarnings("unchecked")
		List<UsuarioOse> list = entityManager.createQuery("SELECT U FROM UsuarioOse U WHERE ruc=:ruc AND userName=:userName")
				.setParameter("ruc", ruc)
				.setParameter("userName", userName)
				.getResultList();
		
		if (!list.isEmpty()) {
			usuarioOse = list.get(0);
		}
		
		return usuarioOse;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<UsuarioOse> findAll(){
		// The query relies on the provider accepting one with no SELECT clause, which standard
		// JPQL requires; it returns every user, unfiltered.
		return entityManager.createQuery("FROM UsuarioOse").getResultList();
	}
	
	@Override
	@Transactional
	public void save(UsuarioOse usuario) {
		entityManager.persist(usuario);
	}
	
	@Override
	@Transactional
	public void update(UsuarioOse usuario) {
		// merge applies the changes through a managed copy, and the passed instance stays
		// detached.
		entityManager.merge(usuario);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UsuarioOse> findAll(String ruc) {
		// Lists the users of one ruc, in no defined order.
		return entityManager.createQuery("FROM UsuarioOse WHERE ruc=:ruc").setParameter("ruc", ruc).getResultList();
	}
}
