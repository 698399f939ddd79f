/*
 * JPA repository for the sunat_certificados_emisor table, working through one injected
 * EntityManager. The single lookup returns the first match or null, and the list lookups return an
 * empty list rather than null. The bulk save builds one native multi-row INSERT with numbered
 * parameters and a PostgreSQL upsert keyed on num_ruc and num_id_cd. The single save uses persist.
 */
package com.garvirix.sunat.dao.impl;

import com.garvirix.sunat.dao.ICertificadoEmisorDAO;
import com.garvirix.sunat.entity.CertificadoEmisor;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class CertificadoEmisorDAO implements ICertificadoEmisorDAO {

	@PersistenceContext
	private EntityManager entityManager;
	
	@SuppressWarnings("unchecked")
	@Override
	public CertificadoEmisor getCertificadoEmisor(String ruc, String idca, String idcd) {
		CertificadoEmisor certificadoEmisor = null;
		// The query filters on num_ruc and num_id_cd. With several rows the first returned is
		// used, and null means no match.
		List<CertificadoEmisor> resultados = entityManager.createQuery("SELECT ce FROM CertificadoEmisor ce WHERE num_ruc=:ruc AND num_id_cd=:idcd")
				.setParameter("ruc", ruc).setParameter("idcd", idcd).getResultList();
		
		if(!resultados.isEmpty()) {
			certificadoEmisor = resultados.get(0);
		}
		
		return certificadoEmisor;
	}

	@Override
	@Transactional
	public void save(List<CertificadoEmisor> certificados) {
		if(certificados != null && !certificados.isEmpty()) {
			String sql = "INSERT INTO sunat_certificados_emisor (fec_alta, fec_baja, num_ruc, num_id_ca, num_id_cd) VALUES ";
			String sqlRecords = "";
			List<Object> valores = new ArrayList<>();
			
			for(CertificadoEmisor cdo : certificados) {
				
				// base counts the values bound so far, so the third certificate (base 10) gets
				// (?11,?12,?13,?14,?15) for fec_alta, fec_baja, num_ruc, num_id_ca and num_id_cd.
				int base = valores.size();
				valores.add(cdo.getFechaAlta());
				valores.add(cdo.getFechaBaja());
				valores.add(cdo.getNumeroRuc());
				valores.add(cdo.getNumidca());
				valores.add(cdo.getNumidcd());
				
				String record = new StringBuilder("(?").append(base + 1).append(",?")
						.append(base + 2).append(",?")
						.append(base + 3).append(",?")
						.append(base + 4).append(",?")
						.append(base + 5).append(")").toString();
				
				if(sqlRecords.length() == 0) {
					sqlRecords = record;
				} else {
					sqlRecords = new StringBuilder(sqlRecords).append(",").append(record).toString();
				}
			}
			
			// On a (num_ruc, num_id_cd) clash, the two dates and num_id_ca are overwritten only
			// when one of them differs. A pair repeated inside one list makes PostgreSQL reject
			// the statement.
			sql = new StringBuilder(sql).append(sqlRecords)
					.append(" ON CONFLICT(num_ruc, num_id_cd) DO UPDATE ")
					.append(" SET fec_alta=EXCLUDED.fec_alta, fec_baja=EXCLUDED.fec_baja,")
					.append(" num_id_ca=EXCLUDED.num_id_ca WHERE ")
					.append(" sunat_certificados_emisor.fec_alta <> EXCLUDED.fec_alta OR")
					.append(" sunat_certificados_emisor.fec_baja <> EXCLUDED.fec_baja OR")
					.append(" sunat_certificados_emisor.num_id_ca <> EXCLUDED.num_id_ca").toString();
					
			Query query = entityManager.createNativeQuery(sql);
			// Positional parameters start at 1, matching the numbers written into the
			// placeholders.
			for(int i = 0; i < valores.size(); i++) {
				query.setParameter(i + 1, valores.get(i));
			}
			query.executeUpdate();
		}		
	}

	@Override
	@Transactional
	public void save(CertificadoEmisor certificado) {
		// Plain persist with no upsert, run inside the @Transactional boundary.
		entityManager.persist(certificado);		
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<CertificadoEmisor> getCertificados(String ruc) {
		// Certificates of one RUC, or a new empty list when there are none.
		List<CertificadoEmisor> resultado = entityManager.createQuery("SELECT ce FROM CertificadoEmisor ce WHERE num_ruc=:ruc").setParameter("ruc", ruc).getResultList();

		if (!resultado.isEmpty()) {
			return resultado;
		}

		return new ArrayList<>();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<CertificadoEmisor> getCertificados() {
		List<CertificadoEmisor> resultado = entityManager.createQuery("SELECT ce FROM CertificadoEmisor ce").getResultList();

		if (!resultado.isEmpty()) {
			return resultado;
		}

		return new ArrayList<>();
	}
}
